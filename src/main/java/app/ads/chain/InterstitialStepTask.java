/*
 * Runnable that calls startInterstitialStep with the shared step iterator, resuming the
 * interstitial pass at its next step.
 */
package app.ads.chain;

import java.util.Iterator;

class InterstitialStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    InterstitialStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startInterstitialStep(steps);
    }
}
