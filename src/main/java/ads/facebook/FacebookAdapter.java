/*
 * Wraps the Audience Network SDK behind the shared ad adapter base, covering banner, native,
 * rewarded video and interstitial formats. Each load method runs the same gates in order
 * (initialized, valid placement, already ready, already loading) and reports codes 1, 2 and 3 to
 * the adapter listener for the failing gates. Past the gates it marks the adapter loading, starts
 * the load timer and hands a new SDK ad object a per-format listener. Show methods log, call
 * notifyShown, present the ad and end with finishShow. Shown banner and native ads are kept in
 * displayed fields so destroy can release them.
 */
package ads.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ads.base.AdAdapterListener;
import app.ads.base.BaseAdAdapter;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;
import app.log.Logger;

import com.earch.sunny.StringCipher;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.RewardedVideoAd;

import java.util.HashMap;

public class FacebookAdapter extends BaseAdAdapter {

    // Requested banner size code -> Audience Network banner size
    private static final HashMap<Integer, AdSize> adSizes = new HashMap<>();

    static {
        adSizes.put(1000, AdSize.BANNER_HEIGHT_50);
        adSizes.put(1004, AdSize.RECTANGLE_HEIGHT_250);
        adSizes.put(1002, AdSize.BANNER_HEIGHT_90);
    }

    /**
     * Package-visible fields. loadBanner writes only sizedBanner, while isBannerReady and
     * showBanner read only banner. displayedBanner holds the last view put on screen so destroy
     * can release it even after banner is cleared.
     */
    AdView banner, sizedBanner, displayedBanner;
    /**
     * loadRewardedAd writes only newRewardedAd, while readiness and showing read only rewardedAd.
     * A freshly requested ad therefore counts as ready only once it sits in rewardedAd.
     */
    RewardedVideoAd rewardedAd, newRewardedAd;
    private InterstitialAd interstitialAd;
    /**
     * displayedNativeAd keeps the shown native ad for destroy, independent of whether nativeAd is
     * cleared after showing.
     */
    private NativeAd nativeAd, displayedNativeAd;
    private int attempts;
    private NativeAdRenderer renderer;
    private AdConfiguration adConfiguration;

    /**
     * The single renderer is used by every showNativeAd call and is also returned by getRenderer.
     */
    public FacebookAdapter() {
        attempts = 0;
        renderer = new NativeAdRenderer();
    }

    @Override
    public void initialize(Context context, AdConfig config) {
        super.initialize(context, config);
        // The base class is set up first so context and config are in place before the SDK itself
        // is started.
        AudienceNetworkAds.initialize(context);
    }

    @Override
    public String getNetworkName() {
        return StringCipher.decode("");
    }

    @Override
    public boolean isBannerReady() {
        // A banner counts as ready only if one has been placed in banner and the base class does
        // not consider it expired.
        boolean isReady = banner != null && !isExpired(banner);
        if (isReady) {
            Logger.info(StringCipher.decode(""), getNetworkName() + StringCipher.decode("") + getAdId() + StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void loadBanner(int adSize) {
        // The first two gates report codes 1 (not initialized) and 2 (bad placement). Both return
        // before any loading state is set, so a later call can retry.
        if (!isInitialized()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(1);
            }
            return;
        }
        if (!isPlacementValid()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(2);
            }
            return;
        }
        // An already-ready banner is reported through notifyAvailable(true) instead of a load
        // callback, and no new request is made.
        if (isBannerReady()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            notifyAvailable(true);
            return;
        }
        // A second call while a request is in flight fails with code 3 rather than starting a
        // parallel request.
        if (isLoading()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(3);
            }
            return;
        }
        // Loading is flagged before the request is built, so any call arriving meanwhile hits the
        // isLoading gate above.
        setLoading(true, STATE_LOADING);
        // Unknown codes fall back to the 50-high banner. For example, 1004 maps to
        // RECTANGLE_HEIGHT_250, but 1001 has no entry and gives BANNER_HEIGHT_50. setAdSize still
        // records the requested 1001, not the size actually used.
        AdSize size = adSizes.get(adSize);
        setAdSize(adSize);
        if (size == null) {
            size = AdSize.BANNER_HEIGHT_50;
        }
        sizedBanner = new AdView(context, config.getPlacementId(), size);
        BannerListener listener = new BannerListener(this);
        logEvent(StringCipher.decode(""));
        // The timer starts before loadAd, so it covers the entire SDK request.
        startLoadTimer();
        AdView.AdViewLoadConfig loadAdConfig = sizedBanner.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        sizedBanner.loadAd(loadAdConfig);
    }

    @Override
    public void showBanner(final ViewGroup parent) {
        logEvent(StringCipher.decode(""));
        try {
            notifyShown(banner);
            // The target slot is emptied first, and the banner is then detached from any earlier
            // parent. Android refuses to add a view that already has a parent.
            parent.removeAllViews();
            ViewParent oldParent = banner.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(banner);
            }
            parent.addView(banner);
            if (parent.getVisibility() != View.VISIBLE) {
                parent.setVisibility(View.VISIBLE);
            }
            displayedBanner = banner;
            // Reusable ads stay in banner so isBannerReady can report them again. Otherwise the
            // next show needs a fresh load.
            if (!isAdReusable())
                banner = null;
            finishShow();
        } catch (Exception e) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + e);
        }
    }

    @Override
    public boolean isNativeAdReady() {
        // Unlike banners, a native ad must also report isAdLoaded from the SDK before it counts as
        // ready.
        boolean isReady = nativeAd != null && nativeAd.isAdLoaded() && !isExpired(nativeAd);
        if (isReady) {
            Logger.info(StringCipher.decode(""), getNetworkName() + StringCipher.decode("") + getAdId() + StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void loadNativeAd(AdConfiguration adConfiguration) {
        // The configuration is stored before the gates, so showNativeAd can fall back to it even
        // if this load fails.
        this.adConfiguration = adConfiguration;
        if (!isInitialized()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(1);
            }
            return;
        }
        if (!isPlacementValid()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(2);
            }
            return;
        }
        if (isNativeAdReady()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            notifyAvailable(true);
            return;
        }
        if (isLoading()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onLoadFailed(3);
            }
            return;
        }
        setLoading(true, STATE_LOADING);
        logEvent(StringCipher.decode(""));
        nativeAd = new NativeAd(context, config.getPlacementId());
        NativeListener listener = new NativeListener(this);
        startLoadTimer();
        NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        nativeAd.loadAd(nativeLoadAdConfig);
    }

    @Override
    public void showNativeAd(ViewGroup parent, AdConfiguration adConfiguration) {
        logEvent(StringCipher.decode(""));
        // A null configuration keeps the one stored by the last loadNativeAd call.
        if (adConfiguration != null) {
            this.adConfiguration = adConfiguration;
        }
        notifyShown(nativeAd);
        renderer.render(this.adConfiguration, parent, nativeAd, config);
        displayedNativeAd = nativeAd;
        if (!isAdReusable())
            nativeAd = null;
        finishShow();
    }

    @Override
    public boolean isRewardedAdReady() {
        boolean base = super.isRewardedAdReady();
        // A present rewarded ad decides on its own; otherwise the base state is used
        boolean isReady = rewardedAd != null ? rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated() : base;
        // A cached ad makes the method return true even when isReady is false. For example,
        // isReady false with hasCachedAd true returns true, and both false returns false.
        if (isReady || hasCachedAd()) {
            Logger.info(StringCipher.decode(""), getNetworkName() + StringCipher.decode("") + getAdId() + StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + isReady + StringCipher.decode("") + hasCachedAd());
            return true;
        }
        return isReady;
    }

    @Override
    public void loadRewardedAd() {
        if (!isInitialized()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onRewardedLoadFailed(1);
            }
            return;
        }
        if (!isPlacementValid()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onRewardedLoadFailed(2);
            }
            return;
        }
        if (isRewardedAdReady()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                // For rewarded and interstitial formats, readiness is reported as a fresh load:
                // state is reset and the loaded callback fires. Nothing happens here without a
                // listener.
                resetState();
                getAdListener().onRewardedLoaded(this);
            }
            return;
        }
        if (isLoading()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onRewardedLoadFailed(3);
            }
            return;
        }
        setLoading(true, STATE_LOADING);
        // Each rewarded request builds a new SDK object, leaving any current rewardedAd untouched.
        newRewardedAd = new RewardedVideoAd(context, config.getPlacementId());
        RewardedVideoListener listener = new RewardedVideoListener(this);
        logEvent(StringCipher.decode(""));
        startLoadTimer();
        RewardedVideoAd.RewardedVideoLoadAdConfig rvLoadAdConfig = newRewardedAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        newRewardedAd.loadAd(rvLoadAdConfig);
    }

    @Override
    public boolean showRewardedAd() {
        logEvent(StringCipher.decode(""));
        // The same loaded and not-invalidated check as isRewardedAdReady, so a stale ad returns
        // false instead of being shown.
        if (rewardedAd != null && rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated()) {
            rewardedAd.show();
            notifyShown(rewardedAd);
            finishShow();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        boolean base = super.isInterstitialReady();
        // A present interstitial decides on its own; otherwise the base state is used
        boolean isReady = interstitialAd != null ? interstitialAd.isAdLoaded() && !isExpired(interstitialAd) : base;
        if (isReady) {
            Logger.info(StringCipher.decode(""), getNetworkName() + StringCipher.decode("") + getAdId() + StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + isReady);
        }
        return isReady;
    }

    @Override
    public void loadInterstitial() {
        if (!isInitialized()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onInterstitialLoadFailed(1);
            }
            return;
        }
        if (!isPlacementValid()) {
            Logger.debug(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onInterstitialLoadFailed(2);
            }
            return;
        }
        if (isInterstitialReady()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                resetState();
                getAdListener().onInterstitialLoaded(this);
            }
            return;
        }
        if (isLoading()) {
            Logger.info(StringCipher.decode(""), StringCipher.decode("") + getAdFormat() + StringCipher.decode("") + getNetworkName() + StringCipher.decode("") + getAdId());
            if (getAdListener() != null) {
                getAdListener().onInterstitialLoadFailed(3);
            }
            return;
        }
        setLoading(true, STATE_LOADING);
        // A new request replaces interstitialAd at once, so the previous interstitial is no longer
        // reachable from this adapter.
        interstitialAd = new InterstitialAd(context, config.getPlacementId());
        InterstitialListener listener = new InterstitialListener(this);
        logEvent(StringCipher.decode(""));
        startLoadTimer();
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        interstitialAd.loadAd(interstitialLoadAdConfig);
    }

    @Override
    public boolean showInterstitial() {
        logEvent(StringCipher.decode(""));
        // Showing needs only a non-null interstitial that the SDK reports as loaded, and returns
        // false otherwise.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            notifyShown(interstitialAd);
            finishShow();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Only ads that were displayed are destroyed. Loaded but unshown banner, native, rewarded
        // and interstitial objects are left as they are.
        if (displayedBanner != null) {
            displayedBanner.destroy();
            displayedBanner = null;
        }
        if (displayedNativeAd != null) {
            displayedNativeAd.destroy();
            displayedNativeAd = null;
        }
    }

    @Override
    protected AdAdapterListener getRenderer() {
        return renderer;
    }
}
