package ads.facebook;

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
        adapter.rewardedAd = adapter.newRewardedAd;
        adapter.newRewardedAd = null;
        adapter.setLoading(false, 2);
        adapter.onLoaded();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onRewardedLoaded(adapter);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        adapter.newRewardedAd = null;
        adapter.setLoading(false, 0);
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
