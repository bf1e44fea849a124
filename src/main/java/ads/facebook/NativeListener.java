/*
 * Passes an Audience Network native ad's load result on to the adapter and its load callback. The
 * loading flag is cleared with state loaded on success or idle on error, and no ad object is moved
 * here.
 */
package ads.facebook;

import app.ads.base.BaseAdAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * The answer to a native load; the adapter holds the native ad from the start of the load.
 */
class NativeListener implements NativeAdListener {

    final FacebookAdapter adapter;

    NativeListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        // The message goes to the error report, while only the numeric code reaches the callback.
        adapter.reportError(error.getErrorMessage());
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onLoadFailed(error.getErrorCode());
        }
    }
}
