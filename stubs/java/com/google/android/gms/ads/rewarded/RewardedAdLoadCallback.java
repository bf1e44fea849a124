// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: the answer to a rewarded load.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
