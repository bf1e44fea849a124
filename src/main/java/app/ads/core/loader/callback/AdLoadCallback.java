package app.ads.core.loader.callback;

import app.ads.base.BaseAdAdapter;
import app.ads.chain.AdSource;
import app.ads.chain.AdWaterfall;
import app.ads.core.creative.AdCreative;
import app.ads.core.loader.model.AdError;
import app.ads.core.loader.model.AdRequestInfo;
import app.log.Logger;

/**
 * What an adapter tells the waterfall about one step of a placement. The adapters' callback names
 * are routed by format (banner and native are primary, interstitial secondary, rewarded tertiary):
 * <ul>
 * <li>onAdFailed, onLoadFailed, onNativeLoadFailed -&gt; onPrimaryFailed;
 * onInterstitialFailed, onInterstitialLoadFailed -&gt; onSecondaryFailed;
 * onRewardedVideoFailed, onRewardedLoadFailed -&gt; onTertiaryFailed (a load that did not fill);</li>
 * <li>onRewardedShowFailed -&gt; onTertiaryError (a network error after the load);</li>
 * <li>onInterstitialReady, onInterstitialLoaded -&gt; onReady; onRewardedVideoReady,
 * onRewardedLoaded -&gt; onPrepared; onAdLoaded -&gt; onLoaded, onReady or onPrepared by the
 * step's format;</li>
 * <li>onAdShown, onAdClicked, onAdRendered, onAdStarted, onAdRewarded and onAdClosed follow the
 * loaded ad.</li>
 * </ul>
 * The waterfall's step listeners (the StepListener subclasses) decide whether a failure moves
 * on to the next step; what reaches these base members is passed on to the waterfall, which
 * tells the ad manager. As an {@link AdSource} it is the step that filled.
 */
public class AdLoadCallback implements AdSource {

    private static final String TAG = "AdLoadCallback";

    protected final String key;
    protected final String network;
    protected final String format;
    protected final AdRequestInfo requestInfo;

    private BaseAdAdapter adapter;
    private String errorMessage;

    public AdLoadCallback(String key, String network, String unitId, String format, AdRequestInfo requestInfo) {
        this.key = key;
        this.network = network;
        this.format = format;
        this.requestInfo = requestInfo;
    }

    public void setAdapter(BaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    private AdWaterfall waterfall() {
        return requestInfo != null ? requestInfo.getWaterfall() : null;
    }

    private void failed(int code) {
        errorMessage = network + " " + format + " failed: " + code;
        Logger.debug(TAG, key + " " + errorMessage);
        if (waterfall() != null) {
            waterfall().onStepFailed(this);
        }
    }

    private void error(AdError error) {
        errorMessage = network + " " + format + " error: " + error;
        Logger.warn(TAG, key + " " + errorMessage);
        if (waterfall() != null) {
            waterfall().onStepError(this);
        }
    }

    private void filled() {
        Logger.debug(TAG, key + " filled by " + network + " " + format);
        if (waterfall() != null) {
            waterfall().onStepFilled(this);
        }
    }

    // ---- the waterfall's members ----

    public void onPrimaryFailed(int code) {
        failed(code);
    }

    public void onSecondaryFailed(int code) {
        failed(code);
    }

    public void onTertiaryFailed(int code) {
        failed(code);
    }

    public void onPrimaryError(AdError error) {
        error(error);
    }

    public void onSecondaryError(AdError error) {
        error(error);
    }

    public void onTertiaryError(AdError error) {
        error(error);
    }

    public void onLoaded() {
        filled();
    }

    public void onReady() {
        filled();
    }

    public void onPrepared() {
        filled();
    }

    // ---- the adapters' names ----

    public void onAdFailed(int code) {
        onPrimaryFailed(code);
    }

    public void onLoadFailed(int code) {
        onPrimaryFailed(code);
    }

    public void onNativeLoadFailed(int code) {
        onPrimaryFailed(code);
    }

    public void onInterstitialFailed(int code) {
        onSecondaryFailed(code);
    }

    public void onInterstitialLoadFailed(int code) {
        onSecondaryFailed(code);
    }

    public void onRewardedVideoFailed(int code) {
        onTertiaryFailed(code);
    }

    public void onRewardedLoadFailed(int code) {
        onTertiaryFailed(code);
    }

    public void onRewardedShowFailed(AdError error) {
        onTertiaryError(error);
    }

    public void onInterstitialReady(BaseAdAdapter adapter) {
        onReady();
    }

    public void onInterstitialLoaded(BaseAdAdapter adapter) {
        onReady();
    }

    public void onRewardedVideoReady(BaseAdAdapter adapter) {
        onPrepared();
    }

    public void onRewardedLoaded(BaseAdAdapter adapter) {
        onPrepared();
    }

    /** A load of the step's own format finished with an ad. */
    public void onAdLoaded() {
        if ("interstitial".equals(format)) {
            onReady();
        } else if ("rewarded".equals(format)) {
            onPrepared();
        } else {
            onLoaded();
        }
    }

    private void followed(String event) {
        Logger.debug(TAG, key + " " + event + ": " + network + " " + format);
    }

    public void onAdShown() {
        followed("shown");
    }

    public void onAdClicked() {
        followed("clicked");
    }

    public void onAdRendered() {
        followed("rendered");
    }

    public void onAdStarted() {
        followed("started");
    }

    public void onAdRewarded() {
        followed("rewarded");
    }

    public void onAdClosed() {
        followed("closed");
        if (waterfall() != null) {
            waterfall().onAdClosed(this);
        }
    }

    // ---- AdSource ----

    @Override
    public String getSourceName() {
        return network;
    }

    @Override
    public AdCreative getAdResponse() {
        return adapter != null ? new AdCreative(adapter, format) : null;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
