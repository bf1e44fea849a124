// Stand-in for the host translator app's welcome screen: shows the "splash_view" ad, then opens MainActivity after a short delay and goes.
package com.translate.allinone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.veltania.tradapter.Va;

public class Welcome extends Activity {

    static final long DELAY_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_welcome);
        Va.showAdView((ViewGroup) findViewById(R.id.host_splash_view), "splash_view");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Welcome.this, MainActivity.class));
                finish();
            }
        }, DELAY_MILLIS);
    }
}
