package app.ads.chain;

import java.util.Iterator;

class ChainTaskE implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskE(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepE(steps);
    }
}
