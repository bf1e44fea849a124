/*
 * Passes a shown rewarded ad's events to the adapter and its listener; none of them changes the
 * adapter's loading state.
 */
package app.ads.dfp;

import app.ads.core.loader.model.AdError;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * The answers of a shown rewarded ad: its opening, the reward, its close, or a failed show.
 */
class RewardedShowListener extends RewardedAdCallback {

    final DfpMediationAdapter adapter;

    RewardedShowListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRewardedAdOpened() {
        // The adapter records the start before the listener hears of it.
        adapter.onStarted();
        if (adapter.getListener() != null) {
            adapter.getListener().onAdStarted();
        }
    }

    @Override
    public void onUserEarnedReward() {
        if (adapter.getListener() != null) {
            adapter.getListener().onAdRewarded();
        }
    }

    @Override
    public void onRewardedAdClosed() {
        if (adapter.getListener() != null) {
            adapter.getListener().onAdClosed();
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
        adapter.reportError(adapter.describeAdType(errorCode));
        if (adapter.getListener() != null) {
            // A failed show reaches the listener as an AdError with the raw code and the same
            // description that was reported, not as a mapped request code.
            adapter.getListener().onRewardedShowFailed(new AdError(errorCode, adapter.describeAdType(errorCode)));
        }
    }
}
