package app.ads.dfp;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.base.AdAdapterListener;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;
import app.log.Logger;

import com.google.android.gms.ads.formats.f;

/**
 * Lays a DFP native ad into its layout: the configuration's own, else the one its template id
 * resolves to.
 */
class MediationListener extends AdAdapterListener {

    private static final String TAG = "MediationListener";

    void bindNativeAd(AdConfiguration configuration, ViewGroup container, f ad, AdConfig config) {
        if (configuration == null || container == null || ad == null) {
            Logger.error(TAG, "nothing to bind");
            return;
        }
        int layoutId = configuration.getLayoutId();
        if (layoutId <= 0 && configuration.getTemplateId() > 0) {
            layoutId = resolveLayoutId(container.getContext(), configuration.getTemplateId(), config);
            updateLayout(configuration);
        }
        if (layoutId <= 0) {
            Logger.error(TAG, "no layout for template " + configuration.getTemplateId());
            return;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        View title = view.findViewById(configuration.getTitleViewId());
        if (title instanceof TextView && !TextUtils.isEmpty(ad.getHeadline())) {
            ((TextView) title).setText(ad.getHeadline());
            title.setVisibility(View.VISIBLE);
        }
        reportField("headline", ad.getHeadline());
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        onBound(container, config, configuration);
    }
}
