package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerB extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerB(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator i) {
        super(s, t, u, v, w);
        loader = l;
        steps = i;
    }

    @Override
    public void onSecondaryError(AdError e) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onSecondaryError(e);
    }

    @Override
    public void onTertiaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceD(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onTertiaryFailed(e);
        }
    }
}
