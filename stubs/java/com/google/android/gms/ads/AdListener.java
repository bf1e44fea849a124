// Stand-in for Google Mobile Ads' AdListener: a listener overrides the answers it needs.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
