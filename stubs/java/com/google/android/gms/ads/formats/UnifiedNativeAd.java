// Stand-in for Google Mobile Ads' UnifiedNativeAd: its headline is the unit id that loaded it.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    /** Told of each native ad that a load brings. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        headline = null;
    }
}
