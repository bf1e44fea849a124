/*
 * Runnable that calls startFillStep with the shared iterator, so the fill pass continues at its
 * next step.
 */
package app.ads.chain;

import java.util.Iterator;

class FillStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    FillStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startFillStep(steps);
    }
}
