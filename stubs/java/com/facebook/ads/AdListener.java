// Stand-in for the Audience Network SDK's AdListener: the answer to a load.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
