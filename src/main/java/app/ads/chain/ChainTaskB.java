package app.ads.chain;

import java.util.Iterator;

class ChainTaskB implements Runnable {

    final AdWaterfall loader;

    final Iterator steps;

    ChainTaskB(AdWaterfall l, Iterator o) {
        loader = l;
        steps = o;
    }

    @Override
    public void run() {
        loader.startStepB(steps);
    }
}
