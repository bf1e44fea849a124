/*
 * Step listener for the fill pass, whose choices depend on the waterfall's isFilled. An
 * interstitial that did not fill moves to the next step while any remain. A rewarded error is
 * reported first; then it either finishes a filled waterfall or advances. A rewarded ad that
 * becomes prepared is reported and, while the waterfall is not yet filled, triggers fillRemaining.
 */
package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class FillStepListener extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    FillStepListener(AdWaterfall loader, String key, String network, String unitId, String format, AdRequestInfo requestInfo,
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
            loader.advanceFill(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onSecondaryFailed(code);
        }
    }

    @Override
    public void onTertiaryError(AdError error) {
        // The base reports the error first, so the waterfall hears of it before its filled state
        // is checked.
        super.onTertiaryError(error);
        if (loader.isFilled()) {
            loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        } else {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceFill(steps, loader.adItem.getStepDelay());
        }
    }

    @Override
    public void onPrepared() {
        // Same order as the error path: the fill is reported before isFilled decides whether
        // fillRemaining runs.
        super.onPrepared();
        if (!loader.isFilled()) {
            loader.fillRemaining();
        }
    }
}
