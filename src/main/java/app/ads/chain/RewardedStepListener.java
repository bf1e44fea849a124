/*
 * Step listener for the rewarded pass. A rewarded load that did not fill advances through
 * advanceRewarded after the step delay while steps remain; otherwise it marks the waterfall
 * EXHAUSTED before the base reports the failure.
 */
package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class RewardedStepListener extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    RewardedStepListener(AdWaterfall loader, String key, String network, String unitId, String format, AdRequestInfo requestInfo,
            Iterator steps) {
        super(key, network, unitId, format, requestInfo);
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void onSecondaryError(AdError error) {
        // An interstitial (secondary) error finishes the waterfall immediately. Primary callbacks
        // are not overridden and only reach the base class.
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onSecondaryError(error);
    }

    @Override
    public void onTertiaryFailed(int code) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceRewarded(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onTertiaryFailed(code);
        }
    }
}
