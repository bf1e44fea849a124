package app.ads.chain;

import java.util.Iterator;

class ChainTaskA implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskA(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepA(steps);
    }
}
