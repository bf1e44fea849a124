// Stand-in for the Audience Network SDK's RewardedVideoAd: shown once, it tells of its start, then (posted) the reward and its close.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        Network.answer(this, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A shown ad is used up. */
    public boolean isAdInvalidated() {
        // Only a show invalidates here; the SDK also invalidates expired ads.
        return shown;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shown = true;
        if (listener != null) {
            listener.onRewardedVideoStarted(this);
            Network.post(new Runnable() {
                @Override
                public void run() {
                    // Sent a looper turn later, not after the video plays and closes as in the
                    // SDK.
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                }
            });
        }
        return true;
    }

    /** Builds itself: withAdListener, then build. */
    public static class RewardedVideoLoadAdConfig {

        RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
