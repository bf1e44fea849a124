/*
 * Takes a loaded native ad: it is stored on the adapter, the adapter is marked loaded, and its
 * listener, if any, hears of it.
 */
package app.ads.dfp;

import app.ads.base.BaseAdAdapter;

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
        // Stored first, so the listener's onAdLoaded finds the ad waiting on the adapter.
        adapter.pendingNativeAd = ad;
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getListener() != null) {
            adapter.getListener().onAdLoaded();
        }
    }
}
