/*
 * Ends a rewarded load on the adapter: success moves the ad from the loading slot to the preloaded
 * one, and failure empties the loading slot. Both leave the adapter not loading and then tell the
 * listener, if any.
 */
package app.ads.dfp;

import app.ads.base.BaseAdAdapter;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The answer to a rewarded load: the loaded ad becomes the adapter's preloaded rewarded ad.
 */
class RewardedLoadListener extends RewardedAdLoadCallback {

    final DfpMediationAdapter adapter;

    RewardedLoadListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardedAdLoaded() {
        // The loading slot is cleared right after the move, so only the preloaded field holds the
        // ad.
        adapter.preloadedRewardedAd = adapter.rewardedAd;
        adapter.rewardedAd = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getListener() != null) {
            adapter.getListener().onRewardedVideoReady(adapter);
        }
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
        adapter.rewardedAd = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        adapter.reportError(adapter.describeAdType(errorCode));
        if (adapter.getListener() != null) {
            adapter.getListener().onRewardedVideoFailed(adapter.mapRequestCode(errorCode));
        }
    }
}
