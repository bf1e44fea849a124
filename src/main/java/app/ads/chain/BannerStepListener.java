/*
 * Step listener for the banner pass. Only the primary (banner and native) callbacks are
 * overridden, so interstitial and rewarded outcomes go straight to the base class without moving
 * the waterfall on.
 */
package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class BannerStepListener extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    BannerStepListener(AdWaterfall loader, String key, String network, String unitId, String format, AdRequestInfo requestInfo,
            Iterator steps) {
        super(key, network, unitId, format, requestInfo);
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void onPrimaryFailed(int code) {
        // A banner that did not fill advances through advanceBanner while steps remain. Only the
        // last failure marks the waterfall EXHAUSTED and is reported.
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
            loader.advanceBanner(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onPrimaryFailed(code);
        }
    }

    @Override
    public void onPrimaryError(AdError error) {
        // A primary error finishes the waterfall even with steps left.
        loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        super.onPrimaryError(error);
    }
}
