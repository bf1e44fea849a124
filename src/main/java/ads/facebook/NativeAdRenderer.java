package ads.facebook;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.base.AdAdapterListener;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;
import app.log.Logger;

import com.facebook.ads.NativeAd;

/**
 * Lays an Audience Network native ad into its layout: the configuration's own, else the one its
 * template id resolves to.
 */
class NativeAdRenderer extends AdAdapterListener {

    private static final String TAG = "NativeAdRenderer";

    void render(AdConfiguration configuration, ViewGroup parent, NativeAd ad, AdConfig config) {
        if (configuration == null || parent == null || ad == null) {
            Logger.error(TAG, "nothing to render");
            return;
        }
        int layoutId = configuration.getLayoutId();
        if (layoutId <= 0 && configuration.getTemplateId() > 0) {
            layoutId = resolveLayoutId(parent.getContext(), configuration.getTemplateId(), config);
            updateLayout(configuration);
        }
        if (layoutId <= 0) {
            Logger.error(TAG, "no layout for template " + configuration.getTemplateId());
            return;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        View title = view.findViewById(configuration.getTitleViewId());
        if (title instanceof TextView && !TextUtils.isEmpty(ad.getAdHeadline())) {
            ((TextView) title).setText(ad.getAdHeadline());
            title.setVisibility(View.VISIBLE);
        }
        reportField("headline", ad.getAdHeadline());
        parent.removeAllViews();
        parent.addView(view);
        parent.setVisibility(View.VISIBLE);
        onBound(parent, config, configuration);
    }
}
