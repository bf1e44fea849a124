// Stand-in for Google Mobile Ads' RewardedAd: a load with a unit id fills after a post on the main looper, one without fails with no fill;
// a show in an activity tells that it opened, then (posted) the reward and the close; one without an activity fails.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public final class RewardedAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private boolean loaded;

    public RewardedAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(PublisherAdRequest request, final RewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(unitId);
                if (loaded) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        if (activity == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardedAdFailedToShow(RewardedAdCallback.ERROR_CODE_NO_ACTIVITY);
                }
            });
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserEarnedReward();
                callback.onRewardedAdClosed();
            }
        });
    }
}
