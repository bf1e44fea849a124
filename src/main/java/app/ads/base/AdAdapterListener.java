package app.ads.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;
import app.log.Logger;

import com.veltania.tradapter.R;

/**
 * The part of an adapter that lays a native ad out: resolves a template id to the native-ad
 * layout and binds the ad's fields into its views.
 */
public abstract class AdAdapterListener {

    private static final String TAG = "AdAdapterListener";

    /** Every template id resolves to the one native-ad layout. */
    protected int resolveLayoutId(Context context, int templateId, AdConfig config) {
        return R.layout.ad_native;
    }

    /** Points the configuration at the native-ad layout and its views. */
    protected void updateLayout(AdConfiguration configuration) {
        configuration.setLayout(R.layout.ad_native, R.id.ad_source, R.id.ad_title, R.id.ad_package, R.id.ad_url,
                R.id.ad_version, R.id.ad_icon, R.id.ad_container);
    }

    protected void onBound(ViewGroup container, AdConfig config, AdConfiguration configuration) {
        Logger.debug(TAG, "bound " + (config != null ? config.getNetwork() : null) + " ad into "
                + (container != null ? container.getChildCount() : 0) + " view(s)");
    }

    protected void reportField(String name, String value) {
        Logger.debug(TAG, name + " = " + value);
    }

    /**
     * Lays a network's native ad into the container: the configuration's layout, else the one its
     * template id resolves to, with the ad's headline in the title view.
     */
    protected void bindHeadline(AdConfiguration configuration, ViewGroup container, AdConfig config, String headline) {
        if (configuration == null || container == null) {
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
        if (title instanceof TextView && !TextUtils.isEmpty(headline)) {
            ((TextView) title).setText(headline);
            title.setVisibility(View.VISIBLE);
        }
        reportField("headline", headline);
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        onBound(container, config, configuration);
    }
}
