// Stand-in for Google Mobile Ads' PublisherAdView: a coloured box of its AdSize that shows its unit id once loaded;
// a load with a unit id fills after a post on the main looper, one without fails with no fill.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends TextView {

    private String unitId;
    private AdListener listener;

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(0xFF0F9D58);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdSizes(AdSize... sizes) {
        float density = getResources().getDisplayMetrics().density;
        AdSize size = sizes[0];
        int width = size.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.getWidth() * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, Math.round(size.getHeight() * density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                } else {
                    setText(unitId);
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** The stand-in does not refresh, so there is nothing to resume. */
    public void resume() {
    }

    public void destroy() {
        listener = null;
        setText(null);
    }
}
