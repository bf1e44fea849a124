/*
 * Passes an Audience Network rewarded video's events on to the adapter and its load callback. A
 * load or an error clears the loading flag with state loaded or idle, a start is tracked, and
 * completion and close only reach the callback.
 */
package ads.facebook;

import app.ads.base.BaseAdAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * The answers of a rewarded video: its load (the loaded ad becomes the adapter's rewarded ad),
 * its start, the reward and its close.
 */
class RewardedVideoListener implements RewardedVideoAdListener {

    final FacebookAdapter adapter;

    RewardedVideoListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The swap happens before the state turns loaded, so the callback that hears of the load
        // finds the new ad in place.
        adapter.rewardedAd = adapter.newRewardedAd;
        adapter.newRewardedAd = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onRewardedLoaded(adapter);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Only the pending ad is dropped; a rewarded ad loaded earlier stays in place.
        adapter.newRewardedAd = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        adapter.reportError(error.getErrorMessage());
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onRewardedLoadFailed(error.getErrorCode());
        }
    }

    @Override
    public void onRewardedVideoStarted(Ad ad) {
        adapter.onStarted();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdStarted();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdRewarded();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdClosed();
        }
    }
}
