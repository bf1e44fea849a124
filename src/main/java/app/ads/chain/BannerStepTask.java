/*
 * Runnable that calls startBannerStep with the shared iterator, so the next banner step starts
 * whenever the task runs.
 */
package app.ads.chain;

import java.util.Iterator;

class BannerStepTask implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    BannerStepTask(AdWaterfall loader, Iterator steps) {
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void run() {
        loader.startBannerStep(steps);
    }
}
