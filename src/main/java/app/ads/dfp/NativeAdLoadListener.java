package app.ads.dfp;

import com.google.android.gms.ads.formats.f;

/**
 * A loaded native ad becomes the adapter's pending native ad.
 */
class NativeAdLoadListener implements f.OnLoadedListener {

    final DfpMediationAdapter adapter;

    NativeAdLoadListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(f ad) {
        adapter.pendingNativeAd = ad;
        adapter.setLoading(false, 2);
        adapter.onLoaded();
        if (adapter.getListener() != null) {
            adapter.getListener().onAdLoaded();
        }
    }
}
