package app.ads.chain;

import java.util.Iterator;

class ChainTaskF implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskF(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepF(steps);
    }
}
