package ads.facebook;

import android.view.ViewGroup;

import app.ads.base.AdAdapterListener;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;

import com.facebook.ads.NativeAd;

/**
 * Lays an Audience Network native ad into its layout: the configuration's own, else the one its
 * template id resolves to.
 */
class NativeAdRenderer extends AdAdapterListener {

    void render(AdConfiguration configuration, ViewGroup parent, NativeAd ad, AdConfig config) {
        bindHeadline(configuration, parent, config, ad.getAdHeadline());
    }
}
