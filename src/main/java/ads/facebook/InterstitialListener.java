/*
 * Passes an Audience Network interstitial's events on to the adapter and its load callback. A load
 * or an error clears the loading flag with state loaded or idle, a display is tracked as started,
 * and a dismissal only reaches the callback. No ad object is moved here.
 */
package ads.facebook;

import app.ads.base.BaseAdAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The answers of an interstitial: its load, its display and its dismissal.
 */
class InterstitialListener implements InterstitialAdListener {

    final FacebookAdapter adapter;

    InterstitialListener(FacebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onInterstitialLoaded(adapter);
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Idle rather than loaded, so hasCachedAd answers false after a failed load.
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        // Logs network, format and key with the message, and reports it as an error event.
        adapter.reportError(error.getErrorMessage());
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onInterstitialLoadFailed(error.getErrorCode());
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        adapter.onStarted();
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdStarted();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A dismissal leaves the load state untouched.
        if (adapter.getAdListener() != null) {
            adapter.getAdListener().onAdClosed();
        }
    }
}
