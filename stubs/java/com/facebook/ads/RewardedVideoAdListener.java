// Stand-in for the Audience Network SDK's RewardedVideoAdListener: load, start, reward and close.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoStarted(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
