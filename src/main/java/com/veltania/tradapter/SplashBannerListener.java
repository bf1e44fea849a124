/*
 * Shows the splash banner once it loads, but only while the splash activity is not finishing and
 * its banner_layout view exists; a load that arrives after finish, or a layout without that view,
 * is dropped. The ad manager is obtained through the activity's base context.
 */
package com.veltania.tradapter;

import android.widget.RelativeLayout;

import app.ads.api.AdManager;
import app.ads.api.listener.AdListener;

class SplashBannerListener extends AdListener {

        final SplashActivity activity;

        SplashBannerListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(String key, String adName, String adPlatform) {
            if (!activity.isFinishing()) {
                RelativeLayout container = activity.findViewById(R.id.banner_layout);
                if (null != container) {
                    AdManager.getInstance(activity.getBaseContext()).showAd(key, container);
                }
            }
        }
    }
