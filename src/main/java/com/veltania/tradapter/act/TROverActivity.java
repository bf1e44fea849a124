package com.veltania.tradapter.act;

import android.app.Activity;
import android.os.Bundle;

import app.ads.api.AdManager;

/**
 * Opened when the host's main screen finishes: shows the interstitial on hand, then goes.
 */
public class TROverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager manager = AdManager.getInstance(this);
        if (manager.canShowInterstitial("open_interstitial")) {
            manager.showInterstitial("open_interstitial");
        } else if (manager.canShowInterstitial("back_main")) {
            manager.showInterstitial("back_main");
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
