/*
 * Step listener for the interstitial pass. An interstitial that did not fill advances through
 * advanceInterstitial with the placement's step delay. Only the last such failure marks the
 * waterfall EXHAUSTED and reaches the base report.
 */
package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class InterstitialStepListener extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    InterstitialStepListener(AdWaterfall loader, String key, String network, String unitId, String format, AdRequestInfo requestInfo,
            Iterator steps) {
        super(key, network, unitId, format, requestInfo);
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void onSecondaryFailed(int code) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceInterstitial(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onSecondaryFailed(code);
        }
    }

    @Override
    public void onTertiaryError(AdError error) {
        // A rewarded (tertiary) error finishes the waterfall at once, whatever steps remain. Every
        // other callback is left to the base class.
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onTertiaryError(error);
    }
}
