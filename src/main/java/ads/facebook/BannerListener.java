/*
 * Passes the Audience Network's answer to a banner load on to the adapter and its load callback.
 * Success promotes the pending sized banner and error drops it. Either way the loading flag is
 * cleared before the callback hears.
 */
package ads.facebook;

import app.ads.base.BaseAdAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * The answer to a banner load: the loaded view becomes the adapter's banner.
 */
class BannerListener implements AdListener {

    final FacebookAdapter adapter;

    BannerListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adapter.banner = adapter.sizedBanner;
        adapter.sizedBanner = null;
        // onLoaded reports the time since the adapter's load timer started.
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Only the pending banner is dropped; a banner loaded before stays the adapter's banner.
        adapter.sizedBanner = null;
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        adapter.reportError(error.getErrorMessage());
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onLoadFailed(error.getErrorCode());
        }
    }
}
