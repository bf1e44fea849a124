package app.ads.chain;

import java.util.Iterator;

class ChainTaskD implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskD(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepD(steps);
    }
}
