/*
 * Forwards the two earliest application hooks to Va: attach runs before the base context is used,
 * and init runs once the application is created.
 */
package com.veltania.tradapter;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Va.attach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Va.init(this);
    }

}
