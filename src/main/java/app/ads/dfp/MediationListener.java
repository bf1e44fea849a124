package app.ads.dfp;

import android.view.ViewGroup;

import app.ads.base.AdAdapterListener;
import app.ads.chain.AdConfiguration;
import app.config.model.AdConfig;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Lays a DFP native ad into its layout: the configuration's own, else the one its template id
 * resolves to.
 */
class MediationListener extends AdAdapterListener {

    void bindNativeAd(AdConfiguration configuration, ViewGroup container, UnifiedNativeAd ad, AdConfig config) {
        bindHeadline(configuration, container, config, ad.getHeadline());
    }
}
