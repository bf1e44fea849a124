package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerE extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerE(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator i) {
        super(s, t, u, v, w);
        loader = l;
        steps = i;
    }

    @Override
    public void onSecondaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceE(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onSecondaryFailed(e);
        }
    }

    @Override
    public void onTertiaryError(AdError e) {
        super.onTertiaryError(e);
        if (loader.isFilled()) {
            loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        } else {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceE(steps, loader.adItem.getStepDelay());
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (!loader.isFilled()) {
            loader.fillRemaining();
        }
    }
}
