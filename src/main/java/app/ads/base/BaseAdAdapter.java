package app.ads.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.chain.AdConfiguration;
import app.ads.core.loader.callback.AdLoadCallback;
import app.config.model.AdConfig;
import app.log.Logger;
import app.report.EventDispatcher;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The base of the ad adapters. The waterfall makes an adapter from a step of the config (public
 * no-arg constructor, then {@link #initialize}), sets its {@link AdLoadCallback} and loads one
 * format. Each member has one body; its other names are one-line delegates.
 */
public abstract class BaseAdAdapter {

    private static final String TAG = "BaseAdAdapter";

    /** Load state codes of {@link #setLoadState}. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;

    /** Least time between two load requests of one adapter. */
    static final long REQUEST_INTERVAL_MILLIS = 1000L;

    protected Context context;
    protected AdConfig config;
    /** The config, under the house-ad adapter's name. */
    protected AdConfig adConfig;

    private boolean initialized;
    private boolean loading;
    private int loadState = STATE_IDLE;
    private long loadStartedAt;
    private long lastRequestAt;
    private int bannerSize;
    private AdLoadCallback listener;
    private final Set<Object> shownAds = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public BaseAdAdapter() {
    }

    public void initialize(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
        this.adConfig = config;
        initialized = context != null && config != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // ---- listener ----

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
        if (listener != null) {
            listener.setAdapter(this);
        }
    }

    public AdLoadCallback getListener() {
        return listener;
    }

    public AdLoadCallback getAdListener() {
        return getListener();
    }

    // ---- names and ids ----

    public String getNetworkName() {
        return config.getNetwork();
    }

    public String getNetwork() {
        return getNetworkName();
    }

    /** The format this adapter loads for its step. */
    public String getName() {
        return config.getFormat();
    }

    public String getAdFormat() {
        return getName();
    }

    /** The network-side id of the step: its unit id, else its placement id. */
    public String getKey() {
        return TextUtils.isEmpty(config.getAdUnitId()) ? config.getPlacementId() : config.getAdUnitId();
    }

    public String getAdId() {
        return getKey();
    }

    public String getPlacement() {
        return config.getPlacementId();
    }

    public String getUnitId() {
        return config.getAdUnitId();
    }

    public String getAppId() {
        return config.getAppId();
    }

    public boolean isPlacementValid() {
        return !TextUtils.isEmpty(config.getPlacementId());
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    /** The context when it is an Activity, else null. */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    protected AdAdapterListener getAdapterListener() {
        return null;
    }

    protected AdAdapterListener getRenderer() {
        return getAdapterListener();
    }

    // ---- load state ----

    public boolean isLoading() {
        return loading;
    }

    public void setLoadState(boolean loading, int state) {
        this.loading = loading;
        this.loadState = state;
    }

    public void setLoading(boolean loading, int state) {
        setLoadState(loading, state);
    }

    public void startLoadTimer() {
        loadStartedAt = SystemClock.elapsedRealtime();
    }

    public void onLoadStarted() {
        startLoadTimer();
    }

    /** True when the last request of this adapter came less than a second ago; else the request counts now. */
    public boolean isRequestTooFrequent() {
        long now = SystemClock.elapsedRealtime();
        if (lastRequestAt > 0 && now - lastRequestAt < REQUEST_INTERVAL_MILLIS) {
            return true;
        }
        lastRequestAt = now;
        return false;
    }

    /** A loaded ad that has not been shown yet. */
    public boolean hasCachedAd() {
        return loadState == STATE_LOADED;
    }

    public boolean hasCachedRewardedVideo() {
        return hasCachedAd();
    }

    /** A load request found its ad already loaded: reported, and the request ends as loaded. */
    public void reportCachedReady() {
        setLoadState(false, STATE_LOADED);
        track("cached_ready");
    }

    public void resetState() {
        reportCachedReady();
    }

    /** Tells the listener that the step's ad is loaded; cached when it was loaded before the request. */
    public void notifyLoaded(boolean cached) {
        if (cached) {
            reportCachedReady();
        } else {
            setLoadState(false, STATE_LOADED);
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void notifyAvailable(boolean cached) {
        notifyLoaded(cached);
    }

    // ---- shown ads ----

    /** An ad object once shown is not ready again, unless the adapter keeps its ads. */
    public void markShown(Object ad) {
        if (ad != null) {
            shownAds.add(ad);
        }
    }

    public void notifyShown(Object ad) {
        markShown(ad);
    }

    public boolean wasShown(Object ad) {
        return ad != null && shownAds.contains(ad) && !shouldKeepAd();
    }

    public boolean isExpired(Object ad) {
        return wasShown(ad);
    }

    /** Whether a shown ad may show again; no network here allows it. */
    public boolean shouldKeepAd() {
        return false;
    }

    public boolean isAdReusable() {
        return shouldKeepAd();
    }

    // ---- reporting ----

    public void track(String event) {
        Logger.debug(TAG, getNetwork() + " " + getName() + " " + getKey() + ": " + event);
        EventDispatcher.getInstance().report(context, event, getPlacement());
    }

    public void trackEvent(String event) {
        track(event);
    }

    public void logEvent(String event) {
        track(event);
    }

    public void reportError(String error) {
        Logger.warn(TAG, getNetwork() + " " + getName() + " " + getKey() + " error: " + error);
        EventDispatcher.getInstance().reportTertiary(context, "error", error);
    }

    /** The loaded ad has been shown: it is reported, and the adapter is idle again. */
    public void recordImpression() {
        setLoadState(false, STATE_IDLE);
        EventDispatcher.getInstance().reportPrimary(context, "impression", getPlacement());
    }

    public void onShown() {
        recordImpression();
    }

    public void onRendered() {
        recordImpression();
    }

    /** The ad is shown: impression, then the listener. */
    public void finishShow() {
        recordImpression();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    public void onBannerShown() {
        track("banner_shown_" + bannerSize);
    }

    public void onLoaded() {
        track("loaded_in_" + (SystemClock.elapsedRealtime() - loadStartedAt) + "ms");
    }

    public void onClicked() {
        EventDispatcher.getInstance().reportSecondary(context, "click", getPlacement());
    }

    public void onStarted() {
        track("started");
    }

    // ---- banner ----

    public void setBannerSize(int size) {
        bannerSize = size;
    }

    public void setAdSize(int size) {
        setBannerSize(size);
    }

    // ---- formats: an adapter overrides those its network serves; the others fail at once ----

    public void loadBanner(int size) {
        if (listener != null) {
            listener.onAdFailed(0);
        }
    }

    public void showBanner(ViewGroup container) {
    }

    public boolean isBannerReady() {
        return false;
    }

    public void loadNative(AdConfiguration configuration) {
        loadNativeAd(configuration);
    }

    public void loadNativeAd(AdConfiguration configuration) {
        if (listener != null) {
            listener.onNativeLoadFailed(0);
        }
    }

    public boolean isNativeReady() {
        return isNativeAdReady();
    }

    public boolean isNativeAdReady() {
        return false;
    }

    public void showNative(ViewGroup container, AdConfiguration configuration) {
        showNativeAd(container, configuration);
    }

    public void showNativeAd(ViewGroup container, AdConfiguration configuration) {
        renderAd(container, configuration);
    }

    public void renderAd(ViewGroup container, AdConfiguration configuration) {
    }

    public void loadInterstitial() {
        if (listener != null) {
            listener.onInterstitialLoadFailed(0);
        }
    }

    public boolean showInterstitial() {
        return false;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void loadRewardedVideo() {
        loadRewardedAd();
    }

    public void loadRewardedAd() {
        if (listener != null) {
            listener.onRewardedLoadFailed(0);
        }
    }

    public boolean showRewardedVideo() {
        return showRewardedAd();
    }

    public boolean showRewardedAd() {
        return false;
    }

    public boolean isRewardedVideoReady() {
        return isRewardedAdReady();
    }

    public boolean isRewardedAdReady() {
        return false;
    }

    public void resume() {
    }

    public void destroy() {
    }
}
