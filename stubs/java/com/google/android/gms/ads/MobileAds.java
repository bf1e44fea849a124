// Stand-in for Google Mobile Ads' MobileAds (a = initialize with an app id): the stand-in needs no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void a(Context context, String appId) {
    }
}
