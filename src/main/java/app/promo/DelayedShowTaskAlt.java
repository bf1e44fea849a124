package app.promo;

import com.earch.sunny.picfg.AdParams;

class DelayedShowTaskAlt implements Runnable {
    final AdManager owner;
    final AdParams ad;

    DelayedShowTaskAlt(AdManager owner, AdParams ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.pendingAd = ad;
        owner.setLoadState(false, 2);
        owner.onLoaded();
        owner.notifyLoaded(false);
    }
}
