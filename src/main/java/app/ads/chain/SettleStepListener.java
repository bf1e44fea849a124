/*
 * Step listener for the settle pass, built around the waterfall's isSettled and settle. A ready
 * interstitial or a loaded banner or native ad is reported and, if the waterfall is not yet
 * settled, settles it. A rewarded load that did not fill advances while steps remain. An
 * interstitial error is reported, then either finishes a settled waterfall or advances to the next
 * step.
 */
package app.ads.chain;

import app.ads.core.loader.callback.AdLoadCallback;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;
import com.earch.sunny.StringCipher;

import java.util.Iterator;

class SettleStepListener extends AdLoadCallback {

    final AdWaterfall loader;

    final Iterator steps;

    SettleStepListener(AdWaterfall loader, String key, String network, String unitId, String format, AdRequestInfo requestInfo,
            Iterator steps) {
        super(key, network, unitId, format, requestInfo);
        this.loader = loader;
        this.steps = steps;
    }

    @Override
    public void onTertiaryFailed(int code) {
        if (steps.hasNext()) {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceSettle(steps, loader.adItem.getStepDelay());
        } else {
            loader.markState(false, AdWaterfall.WaterfallState.EXHAUSTED);
            super.onTertiaryFailed(code);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // The base reports the fill before settle runs. The isSettled check means a second ready
        // or loaded callback does not call settle again.
        if (!loader.isSettled()) {
            loader.settle();
        }
    }

    @Override
    public void onSecondaryError(AdError error) {
        super.onSecondaryError(error);
        // The error is already reported when this check runs; an unsettled waterfall moves on
        // through advanceSettle after the step delay.
        if (loader.isSettled()) {
            loader.markState(false, AdWaterfall.WaterfallState.FINISHED);
        } else {
            Logger.debug(StringCipher.decode(""),
                    StringCipher.decode(""));
            loader.advanceSettle(steps, loader.adItem.getStepDelay());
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
