package app.ads.dfp;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A loaded native ad becomes the adapter's pending native ad.
 */
class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final DfpMediationAdapter adapter;

    NativeAdLoadListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        adapter.pendingNativeAd = ad;
        adapter.setLoading(false, 2);
        adapter.onLoaded();
        if (adapter.getListener() != null) {
            adapter.getListener().onAdLoaded();
        }
    }
}
