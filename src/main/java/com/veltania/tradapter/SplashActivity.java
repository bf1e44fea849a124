/*
 * Full-screen splash that requests a banner ad and, after a fixed 2.5 second delay, hands off to
 * the entry activity named in its manifest meta-data. The delay runs on a main-looper Handler as
 * message 1000. onCreate and onNewIntent only post it if none is pending, and onDestroy removes
 * it, so a destroyed splash does not launch the entry. SplashBannerListener shows the banner only
 * if it loads before the activity finishes.
 */
package com.veltania.tradapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import app.ads.api.AdConfig;
import app.ads.api.AdManager;
import app.ads.api.AdSource;

public class SplashActivity extends Activity implements Handler.Callback {

    /**
     * The main looper makes handleMessage run on the UI thread, where starting and finishing
     * activities is allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private void startSplash() {
        loadSplashBanner();
    }

    private void loadSplashBanner() {
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setSize(AdSource.SECONDARY, 1004);
        builder.setCount(AdSource.PRIMARY, 2);
        AdConfig adConfig = builder.build();
        AdManager.getInstance(this).loadAd("splash_banner", adConfig, new SplashBannerListener(this));
    }

    /**
     * Reads app_entry_name from this activity's meta-data; a missing value shows a toast instead
     * of launching. Either way the splash finishes with no exit animation, so it does not stay in
     * the back stack.
     */
    private void launchEntryActivity() {
        String entryName = PrefUtils.getAppEntryName(this);
        if (!TextUtils.isEmpty(entryName)) {
            ComponentName componentName = new ComponentName(this, entryName);
            Intent in = new Intent();
            in.setComponent(componentName);
            startActivity(in);
        } else {
            Toast.makeText(this, "No Entry Activity", Toast.LENGTH_SHORT).show();
        }

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1000, the delayed launch, is consumed; anything else is left to default
        // handling.
        if (msg != null && msg.what == 1000) {
            launchEntryActivity();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //layout
        setContentView(R.layout.rpa_splash_layout);

        // ad
        prepareLayout();
        startSplash();

        // Posts the delayed launch only when none is already pending on this handler, so the entry
        // is not started twice.
        if (!handler.hasMessages(1000)) {
            handler.sendEmptyMessageDelayed(1000, 2500);
        }
    }

    private void prepareLayout() {
    }

    /**
     * Back is swallowed, so the user cannot leave before the timed launch.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Removing the pending launch before teardown keeps a destroyed splash from starting the
        // entry activity.
        handler.removeMessages(1000);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent re-arms the timer only if the earlier message has already fired or been
        // removed.
        if (!handler.hasMessages(1000)) {
            handler.sendEmptyMessageDelayed(1000, 2500);
        }
    }
}
