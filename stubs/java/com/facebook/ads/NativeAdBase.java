// Stand-in for the Audience Network SDK's NativeAdBase: a loaded native ad's headline is its placement id.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    private final String placementId;
    private String headline;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Network.answer(this, config.listener, new Runnable() {
            @Override
            public void run() {
                // The headline is the placement id here; the SDK takes it from the served ad.
                headline = placementId;
            }
        });
    }

    public boolean isAdLoaded() {
        return headline != null;
    }

    public String getAdHeadline() {
        return headline;
    }

    public void destroy() {
        headline = null;
    }

    /** Builds itself: withAdListener, then build. */
    public static class NativeLoadAdConfig {

        NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
