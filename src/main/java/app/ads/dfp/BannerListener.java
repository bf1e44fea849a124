/*
 * Google Mobile Ads listener for a banner request of the DFP adapter. On success the adapter's
 * state is set to loaded and its listener gets onAdLoaded. On failure the view is dropped, the
 * state returns to idle and the mapped error code is passed on.
 */
package app.ads.dfp;

import app.ads.base.BaseAdAdapter;

import com.google.android.gms.ads.AdListener;

/**
 * The answer to a banner load: the loaded view becomes the adapter's pending banner.
 */
class BannerListener extends AdListener {

    final DfpMediationAdapter adapter;

    BannerListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        // Clearing bannerView after the hand-off leaves the loaded view only in pendingBannerView.
        adapter.pendingBannerView = adapter.bannerView;
        adapter.bannerView = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        // The adapter's state is updated before its listener hears of the load; with no listener
        // set, the result is only kept on the adapter.
        if (adapter.getListener() != null) {
            adapter.getListener().onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.bannerView = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        // The raw SDK code goes to reportError through describeAdType, while the listener gets the
        // code converted by mapRequestCode.
        adapter.reportError(adapter.describeAdType(errorCode));
        if (adapter.getListener() != null) {
            adapter.getListener().onAdFailed(adapter.mapRequestCode(errorCode));
        }
    }
}
