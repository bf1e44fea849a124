package app.ads.chain;

import java.util.Iterator;

class ChainTaskC implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskC(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepC(steps);
    }
}
