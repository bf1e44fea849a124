/*
 * Runnable that calls startRewardedStep with the shared step iterator, resuming the rewarded pass
 * at its next step.
 */
package app.ads.chain;

import java.util.Iterator;

class RewardedStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    RewardedStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startRewardedStep(steps);
    }
}
