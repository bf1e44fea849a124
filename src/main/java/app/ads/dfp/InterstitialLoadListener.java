/*
 * Turns the interstitial's ad events into the adapter's state and its listener's callbacks: a load
 * ends in the loaded or idle state, and opening and closing are passed on. Each event first
 * updates the adapter and only then calls the listener, which may be absent.
 */
package app.ads.dfp;

import app.ads.base.BaseAdAdapter;

import com.google.android.gms.ads.AdListener;

/**
 * The answers of an interstitial: its load, its opening and its close. The adapter holds the
 * interstitial from the start of the load.
 */
class InterstitialLoadListener extends AdListener {

    final DfpMediationAdapter adapter;

    InterstitialLoadListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        // The state is set before the listener hears, so a listener that checks the adapter sees
        // it loaded.
        adapter.setLoading(false, BaseAdAdapter.STATE_LOADED);
        adapter.onLoaded();
        if (adapter.getListener() != null) {
            adapter.getListener().onInterstitialReady(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        // The reported text comes from describeAdType, while the listener gets the code through
        // mapRequestCode.
        adapter.reportError(adapter.describeAdType(errorCode));
        if (adapter.getListener() != null) {
            adapter.getListener().onInterstitialFailed(adapter.mapRequestCode(errorCode));
        }
    }

    @Override
    public void onAdOpened() {
        adapter.onStarted();
        if (adapter.getListener() != null) {
            adapter.getListener().onAdStarted();
        }
    }

    @Override
    public void onAdClosed() {
        if (adapter.getListener() != null) {
            adapter.getListener().onAdClosed();
        }
    }
}
