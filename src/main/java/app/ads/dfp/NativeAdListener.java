/*
 * Handles a failed native load: the adapter goes back to idle and reports the error's text, and
 * its listener, if any, gets the mapped code.
 */
package app.ads.dfp;

import app.ads.base.BaseAdAdapter;

import com.google.android.gms.ads.AdListener;

/**
 * A native load that brought no ad.
 */
class NativeAdListener extends AdListener {

    final DfpMediationAdapter adapter;

    NativeAdListener(DfpMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adapter.setLoading(false, BaseAdAdapter.STATE_IDLE);
        adapter.reportError(adapter.describeAdType(errorCode));
        if (adapter.getListener() != null) {
            adapter.getListener().onAdFailed(adapter.mapRequestCode(errorCode));
        }
    }
}
