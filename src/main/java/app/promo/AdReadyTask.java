/*
 * Marks the owner's house ad as loaded: the ad is stored first, then the state, onLoaded and the
 * load notice follow in that order.
 */
package app.promo;

import app.ads.base.BaseAdAdapter;

import com.earch.sunny.picfg.AdParams;

class AdReadyTask implements Runnable {
    final AdManager owner;
    final AdParams ad;

    AdReadyTask(AdManager owner, AdParams ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.pendingAd = ad;
        owner.setLoadState(false, BaseAdAdapter.STATE_LOADED);
        owner.onLoaded();
        owner.notifyLoaded(false);
    }
}
