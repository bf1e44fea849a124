/*
 * Runnable form of startAnyStep: when run, it hands the waterfall the shared iterator so the walk
 * continues.
 */
package app.ads.chain;

import java.util.Iterator;

class AnyStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    AnyStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startAnyStep(steps);
    }
}
