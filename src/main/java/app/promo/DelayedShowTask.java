package app.promo;

import com.earch.sunny.picfg.AdParams;

class DelayedShowTask implements Runnable {
    final AdManager owner;
    final AdParams ad;

    DelayedShowTask(AdManager owner, AdParams ad) {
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
