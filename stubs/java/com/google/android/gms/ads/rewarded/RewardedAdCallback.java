// Stand-in for Google Mobile Ads' RewardedAdCallback: what a shown rewarded ad tells.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    /** The error code of a show without an activity to show in. */
    public static final int ERROR_CODE_NO_ACTIVITY = 0;

    public void onRewardedAdOpened() {
    }

    public void onUserEarnedReward() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
