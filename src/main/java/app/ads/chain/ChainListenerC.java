package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerC extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerC(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator o) {
        super(s, t, u, v, w);
        loader = l;
        steps = o;
    }

    @Override
    public void onTertiaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceC(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onTertiaryFailed(e);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        if (!loader.isSettled()) {
            loader.settle();
        }
    }

    @Override
    public void onSecondaryError(AdError e) {
        super.onSecondaryError(e);
        if (loader.isSettled()) {
            loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        } else {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceC(steps, loader.adItem.getStepDelay());
        }
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        if (!loader.isSettled()) {
            loader.settle();
        }
    }
}
