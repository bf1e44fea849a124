// Part of the Audience Network stand-in: answers a load on the main looper, a fill for a placement id, else no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class Network {

    private Network() {
    }

    /** Posts the answer; fill runs before the listener hears of a fill. */
    static void answer(final Ad ad, final AdListener listener, final Runnable fill) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(ad.getPlacementId())) {
                    if (listener != null) {
                        listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                    }
                    return;
                }
                fill.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
