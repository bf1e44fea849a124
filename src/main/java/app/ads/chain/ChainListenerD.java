package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerD extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerD(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator o) {
        super(s, t, u, v, w);
        loader = l;
        steps = o;
    }

    @Override
    public void onSecondaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceF(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onSecondaryFailed(e);
        }
    }

    @Override
    public void onTertiaryError(AdError e) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onTertiaryError(e);
    }
}
