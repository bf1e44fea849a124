// Stand-in for the Audience Network SDK's banner AdView: a coloured box, sized by its AdSize, that shows its placement id once loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(size.getHeight() * density)));
        setBackgroundColor(0xFF4267B2);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    /**
     * Fills for any non-empty placement id with no network request, whereas the SDK fetches a
     * served ad.
     */
    public void loadAd(AdViewLoadConfig config) {
        Network.answer(this, config.listener, new Runnable() {
            @Override
            public void run() {
                setText(placementId);
            }
        });
    }

    public void destroy() {
        setText(null);
    }

    /** Builds itself: withAdListener, then build. */
    public static class AdViewLoadConfig {

        AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
