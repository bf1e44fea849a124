package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class ChainListenerA extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    ChainListenerA(AdWaterfall l, String s, String t, String u, String v, AdRequestInfo w, Iterator o) {
        super(s, t, u, v, w);
        loader = l;
        steps = o;
    }

    @Override
    public void onPrimaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceB(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onPrimaryFailed(e);
        }
    }

    @Override
    public void onSecondaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceB(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onSecondaryFailed(e);
        }
    }

    @Override
    public void onTertiaryFailed(int e) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceB(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onTertiaryFailed(e);
        }
    }

    @Override
    public void onPrimaryError(AdError c) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onPrimaryError(c);
    }

    @Override
    public void onSecondaryError(AdError c) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onSecondaryError(c);
    }

    @Override
    public void onTertiaryError(AdError c) {
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onTertiaryError(c);
    }
}
