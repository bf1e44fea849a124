// Stand-in for the Audience Network SDK's InterstitialAdListener: load, display and dismissal.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
