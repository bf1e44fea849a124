/*
 * Adapts Google Mobile Ads publisher interstitial, rewarded, banner and native formats to the base
 * adapter's load and show calls. Each load method runs the same four checks in order: not
 * initialized reports failure code 1, already ready reports success at once, already loading
 * reports failure code 3, and otherwise the loading state is set and an SDK request starts with a
 * listener object that is handed this adapter. Show methods mark the ad as shown so later
 * readiness checks reject it, record an impression and notify the listener. Readiness checks
 * consult the base class only when no matching SDK object is held.
 */
package app.ads.dfp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads.base.AdAdapterListener;
import app.ads.base.BaseAdAdapter;
import app.config.model.AdConfig;
import app.log.Logger;
import app.ads.chain.AdConfiguration;

import com.earch.sunny.StringCipher;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

public class DfpMediationAdapter extends BaseAdAdapter {
    /**
     * One listener instance for the adapter's lifetime; getAdapterListener returns it to the base
     * class and showNative uses it to bind native ads into a container.
     */
    private MediationListener adapterListener = new MediationListener();
    /**
     * Replaced by a new object on each interstitial load; readiness and showInterstitial read
     * whichever object is current.
     */
    PublisherInterstitialAd interstitialAd;
    /**
     * Built by loadRewardedVideo; package-visible, like several fields here, so other classes in
     * the package can read or assign it.
     */
    RewardedAd rewardedAd;
    /**
     * The native ad most recently placed in a container, kept so destroy can release it.
     */
    private UnifiedNativeAd displayedNativeAd;
    PublisherAdView bannerView;
    /**
     * The native ad waiting to be shown; isNativeReady and showNative read it, and showNative
     * clears it unless shouldKeepAd() is true.
     */
    UnifiedNativeAd pendingNativeAd;
    /**
     * Rebuilt on every native load, so it only holds the builder from the latest request.
     */
    private AdLoader.Builder adLoaderBuilder;
    /**
     * The rewarded ad that showRewardedVideo presents and isRewardedVideoReady checks.
     */
    RewardedAd preloadedRewardedAd;
    /**
     * The banner view currently placed in a container; destroy releases it.
     */
    private PublisherAdView displayedBannerView;
    /**
     * The banner view waiting to be shown; isBannerReady, resume and showBanner read it.
     */
    PublisherAdView pendingBannerView;
    /**
     * The native layout configuration from the last loadNative or non-null showNative argument;
     * showNative falls back to it when passed null.
     */
    private AdConfiguration adConfiguration;

    // Banner size codes of the adapter, mapped to the SDK's ad sizes
    private static final Map<Integer, AdSize> AD_SIZE_MAP = new HashMap();

    static {
       // Code 1005 has no entry, so loadBanner(1005) gets null from the map and falls back to
       // AdSize.BANNER, like any other unmapped code.
       AD_SIZE_MAP.put(1000, AdSize.BANNER);
       AD_SIZE_MAP.put(1001, AdSize.FULL_BANNER);
       AD_SIZE_MAP.put(1002, AdSize.LARGE_BANNER);
       AD_SIZE_MAP.put(1003, AdSize.LEADERBOARD);
       AD_SIZE_MAP.put(1004, AdSize.MEDIUM_RECTANGLE);
       AD_SIZE_MAP.put(1006, AdSize.SMART_BANNER);
    }

    /**
     * Returns the same instance on every call, so the base class and showNative share one
     * listener.
     */
    @Override protected AdAdapterListener getAdapterListener() {
        return adapterListener;
    }

    @Override public String getNetworkName() {
        return StringCipher.decode("");
    }

    /**
     * Releases only ads that have been shown, and only when shouldKeepAd() is false; pending
     * banner and native ads and the interstitial and rewarded objects are left untouched.
     */
    @Override public void destroy() {
        if (displayedBannerView != null && !shouldKeepAd()) {
            displayedBannerView.destroy();
            displayedBannerView = null;
        }

        if (displayedNativeAd != null && !shouldKeepAd()) {
            displayedNativeAd.destroy();
            displayedNativeAd = null;
        }
    }

    /**
     * Only the pending banner is resumed; once showBanner has cleared pendingBannerView this does
     * nothing.
     */
    @Override public void resume() {
        if (pendingBannerView != null) {
            pendingBannerView.resume();
        }
    }

    /**
     * The track call runs even when nothing can be shown; without a loaded interstitial the method
     * returns false and no listener is told.
     */
    @Override public boolean showInterstitial() {
        track(StringCipher.decode(""));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

            // Marking before notifying makes isInterstitialReady return false for this object, so
            // the next loadInterstitial starts a fresh request instead of reporting the shown ad
            // as ready.
            markShown(interstitialAd);

            recordImpression();
            if (getListener() != null) {
                getListener().onAdShown();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override public void loadInterstitial() {
        if (!isInitialized()) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onInterstitialFailed(1);
            }
        } else if (isInterstitialReady()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                // Runs only when a listener is set, so a cached ad with no listener reports
                // nothing.
                reportCachedReady();
                getListener().onInterstitialReady(this);
            }
        } else if (isLoading()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onInterstitialFailed(3);
            }
        } else {
            // Setting the loading state before the request means a second call during it takes the
            // code-3 branch instead of starting another request.
            setLoading(true, STATE_LOADING);

            // A new object replaces the previous reference, so readiness now depends on this ad
            // finishing its load.
            interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(config.getAdUnitId());
            interstitialAd.setAdListener(new InterstitialLoadListener(this));
            track(StringCipher.decode(""));
            // Runs before loadAd, so it precedes every callback the request can trigger.
            onLoadStarted();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * Same four-way check as loadInterstitial, reported through the rewarded-video callbacks.
     */
    @Override public void loadRewardedVideo() {
        if (!isInitialized()) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onRewardedVideoFailed(1);
            }
        } else if (isRewardedVideoReady()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                reportCachedReady();
                getListener().onRewardedVideoReady(this);
            }
        } else if (isLoading()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onRewardedVideoFailed(3);
            }
        } else {
            setLoading(true, STATE_LOADING);

            // The rewarded API takes the ad unit id in its constructor and its load listener as a
            // loadAd argument, unlike the interstitial, which uses setters.
            rewardedAd = new RewardedAd(context, config.getAdUnitId());
            track(StringCipher.decode(""));
            onLoadStarted();
            rewardedAd.loadAd(new PublisherAdRequest.Builder().build(), new RewardedLoadListener(this));
        }
    }

    @Override public boolean showRewardedVideo() {
        track(StringCipher.decode(""));
        // Presents preloadedRewardedAd, the same object isRewardedVideoReady checks, and returns
        // false with no callback when it is absent or not loaded.
        if (preloadedRewardedAd != null && preloadedRewardedAd.isLoaded()) {
            Activity activity = getActivity();
            // Showing a rewarded ad needs an Activity; the show listener is handed this adapter so
            // it can report back.
            preloadedRewardedAd.show(activity, new RewardedShowListener(this));

            markShown(preloadedRewardedAd);

            recordImpression();
            if (getListener() != null) {
                getListener().onAdShown();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isBannerReady() {
        // Has no base-class fallback: a banner is ready only while a pending view exists that has
        // not been marked shown. After showBanner with shouldKeepAd() true, the view stays pending
        // but is marked, so this returns false.
        boolean isReady = pendingBannerView != null && !wasShown(pendingBannerView);
        if (isReady) {
            Logger.debug(StringCipher.decode(""),
                    getNetworkName()+StringCipher.decode("")
                            + getKey()
                            + StringCipher.decode("")
                            + getName()
                            + StringCipher.decode("")
                            + isReady
                    );
        }

        return isReady;
    }

    /**
     * Maps request types 0, 1, 2 and 3 to 11, 10, 9 and 12; any other value, negatives included,
     * maps to 0.
     */
    protected int mapRequestCode(int requestType) {
        if (requestType == 0) {
            return 11;
        } else if (requestType == 1) {
            return 10;
        } else if (requestType == 2) {
            return 9;
        } else if (requestType == 3) {
            return 12;
        } else {
            return 0;
        }
    }

    @Override public boolean isInterstitialReady() {
        // The base result counts only while no interstitial object exists.
        boolean isReady =  super.isInterstitialReady();
        // A loaded interstitial decides readiness on its own
        if (interstitialAd != null) {
            // A loaded ad that was already shown gives false, so loadInterstitial replaces it with
            // a new request.
            isReady = interstitialAd.isLoaded() && !wasShown(interstitialAd);
        }
        if (isReady) {
            Logger.debug(StringCipher.decode(""),
                    getNetworkName()+StringCipher.decode("")
                            + getKey()
                            + StringCipher.decode("")
                            + getName()
                            + StringCipher.decode("")
                            + isReady
            );
        }
        return isReady;
    }

    @Override public boolean isNativeReady() {
        boolean isReady = super.isNativeReady();
        if (pendingNativeAd != null) {
            // Unlike the interstitial and rewarded checks there is no loaded test here; any
            // pending native ad not yet shown counts as ready.
            isReady = !wasShown(pendingNativeAd);
        }
        if (isReady) {
            Logger.debug(StringCipher.decode(""),
                    getNetworkName()+StringCipher.decode("")
                            + getKey()
                            + StringCipher.decode("")
                            + getName()
                            + StringCipher.decode("")
                            + isReady
            );
        }
        return isReady;
    }

    @Override public boolean isRewardedVideoReady() {

        boolean rewardVideo = super.isRewardedVideoReady();
        if (preloadedRewardedAd != null) {
            rewardVideo = preloadedRewardedAd.isLoaded() && !wasShown(preloadedRewardedAd);
        }
        // A cached rewarded video keeps this true even when the preloaded ad was already shown:
        // shown preloaded ad (false) plus cache present (true) gives true.
        boolean isReady = rewardVideo || hasCachedRewardedVideo();

        if (isReady) {
            Logger.debug(StringCipher.decode(""),
                    getNetworkName()+StringCipher.decode("")
                            + getKey()
                            + StringCipher.decode("")
                            + getName()
                            + StringCipher.decode("")
                            + rewardVideo
                            + StringCipher.decode("")
                            + hasCachedRewardedVideo());
        }

        return isReady;
    }


    /**
     * Builds a label by wrapping the numeric type in text chosen by branch, one branch each for 0
     * to 3 and one for every other value.
     */
    final String describeAdType(int adType) {
        if (adType == 0) {
            return StringCipher.decode("") + adType + StringCipher.decode("");
        } else if (adType == 1) {
            return StringCipher.decode("") + adType + StringCipher.decode("");
        } else if (adType == 2) {
            return StringCipher.decode("") + adType + StringCipher.decode("");
        } else if (adType == 3) {
            return StringCipher.decode("") + adType + StringCipher.decode("");
        } else {
            return StringCipher.decode("") + adType +StringCipher.decode("");
        }
    }

    @Override
    public void initialize(Context context, AdConfig adConfig) {
        super.initialize(context, adConfig);
        // The SDK is initialized with the app id only when one is set; otherwise only the base
        // initialization runs.
        if (!TextUtils.isEmpty(getAppId())) {
            MobileAds.initialize(this.context, getAppId());
        }
    }

    @Override
    public void loadBanner(int size) {
        if (!isInitialized()) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
        } else if (isBannerReady()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            // Unlike the other load methods, the cached case reports through notifyLoaded(true)
            // instead of a listener callback, and it does so even with no listener set.
            notifyLoaded(true);
        } else if (isLoading()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
        } else {
            setLoading(true, STATE_LOADING);

            // Records the requested code even when it is unmapped and the request falls back to
            // AdSize.BANNER.
            setBannerSize(size);
            AdSize admobSize = AD_SIZE_MAP.get(size);
            if (admobSize == null) {
                admobSize = AdSize.BANNER;
            }
            bannerView = new PublisherAdView(context);
            bannerView.setAdUnitId(config.getAdUnitId());
            bannerView.setAdSizes(admobSize);
            // The banner listener is handed this adapter so SDK callbacks can report back to it.
            bannerView.setAdListener(new BannerListener(this));
            track(StringCipher.decode(""));
            onLoadStarted();
            bannerView.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public void showBanner(ViewGroup container) {
        track(StringCipher.decode(""));
        // Every step is inside the try, so a null container or null pendingBannerView ends in the
        // catch: the error is logged and no impression or onAdShown follows.
        try {
            // Marked first, so isBannerReady is already false for this view by the time it is
            // placed.
            markShown(pendingBannerView);
            container.removeAllViews();
            // Detach the banner from any previous container before adding it
            ViewParent parent = pendingBannerView.getParent();
            // An Android View can have only one parent, and addView throws IllegalStateException
            // while the view is still attached elsewhere.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(pendingBannerView);
            }
            container.addView(pendingBannerView);
            // Makes sure the banner is visible even if the container was hidden, for example after
            // an earlier failure.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }

            // Kept so destroy can release the banner that is now on screen.
            displayedBannerView = pendingBannerView;
            // When ads are kept, the view stays pending but is already marked shown, so it is not
            // offered as ready again.
            if (!shouldKeepAd()) {
                pendingBannerView = null;
            }

            recordImpression();
            onBannerShown();
            if (getListener() != null) {
                getListener().onAdShown();
            }
        } catch (Exception e) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("")+e);
        }
    }

    @Override
    public void loadNative(AdConfiguration adConfiguration) {
        // Stored before any check, so the configuration is kept even when the load is refused or
        // answered from cache.
        this.adConfiguration = adConfiguration;

        if (!isInitialized()) {
            Logger.warn(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
        } else if (isNativeReady()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            notifyLoaded(true);
        } else if (isLoading()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("")
                    + getName()
                    + StringCipher.decode("")
                    + getNetworkName()
                    + StringCipher.decode("")
                    + getKey());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
        } else {
            setLoading(true, STATE_LOADING);

            adLoaderBuilder = new AdLoader.Builder(context, config.getAdUnitId());

            adLoaderBuilder.withAdListener(new NativeAdListener(this));
            adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadListener(this));

            // Default video options, attached to the native request through NativeAdOptions.
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
            builder.setVideoOptions(videoOptions);
            NativeAdOptions adOptions = builder.build();
            adLoaderBuilder.withNativeAdOptions(adOptions);

            AdLoader adLoader = adLoaderBuilder.build();
            track(StringCipher.decode(""));
            onLoadStarted();
            // The request is sent only when the builder returns a loader; either way onLoadStarted
            // has already run.
            if (adLoader != null) {
                adLoader.loadAd(new PublisherAdRequest.Builder().build());
            }
        }
    }

    @Override
    public void showNative(ViewGroup container, AdConfiguration configuration) {
        track(StringCipher.decode(""));
        if (configuration != null) {
            adConfiguration = configuration;
        }
        markShown(pendingNativeAd);
        // Binding uses the stored layout configuration, the target container, the pending ad and
        // the inherited network config.
        adapterListener.bindNativeAd(adConfiguration, container, pendingNativeAd, config);
        displayedNativeAd = pendingNativeAd;
        recordImpression();
        if (getListener() != null) {
            getListener().onAdShown();
        }
        // Cleared only after the ad is bound and reported, so the references above all point to
        // the same ad.
        if (!shouldKeepAd()) {
            pendingNativeAd = null;
        }
    }
}
