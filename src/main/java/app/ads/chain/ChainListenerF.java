package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerF extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerF(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator m) {
        super(s, t, u, v, w);
        loader = l;
        steps = m;
    }

    @Override
    public void onPrimaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
            loader.advanceA(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onPrimaryFailed(e);
        }
    }

    @Override
    public void onPrimaryError(AdError e) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onPrimaryError(e);
    }
}
