/*
 * Runnable that calls startSettleStep with the shared iterator, so the settle pass continues at
 * its next step.
 */
package app.ads.chain;

import java.util.Iterator;

class SettleStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    SettleStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startSettleStep(steps);
    }
}
