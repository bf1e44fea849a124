/*
 * Checks how WebActivity sends users elsewhere. A URL in the starting intent becomes a view intent
 * and the screen finishes. The close button finishes the screen. execute("open", …) first tries an
 * installed package's launcher. If the package is missing, it loads the fallback URL in webView,
 * or, when there is no fallback, starts an intent whose data is the package name.
 */
package com.sellelio.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import app.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    @Test
    public void aUrlGoesToAViewIntentAndTheScreenFinishes() {
        // The URL is stored under the key that StringDecoder produces.
        Intent intent = new Intent().putExtra(StringDecoder.decode(""), "https://page.example/");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The next started intent is expected to be a view intent for the same URL.
        Intent view = Fixtures.next();
        assertEquals("https://page.example/", view.getDataString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertFalse(web.isFinishing());
        web.findViewById(R.id.bs_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void executeOpensTheInstalledAppElseTheFallback() {
        // The steps below register a package with one activity that has a MAIN/LAUNCHER filter, so
        // the package manager can resolve a launcher for com.example.app.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        packages.installPackage(info);
        ComponentName launcher = new ComponentName("com.example.app", "com.example.app.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();

        // Three calls cover three cases: installed package, missing package with a fallback URL,
        // and missing package without one.
        web.execute("open", "com.example.app", 1, "https://fallback.example/");
        assertEquals(launcher, Fixtures.next().getComponent());
        web.execute("open", "com.example.none", 1, "https://fallback.example/");
        // A missing package with a fallback loads the fallback in the activity's web view instead
        // of starting an intent.
        assertEquals("https://fallback.example/", shadowOf(web.webView).getLastLoadedUrl());
        web.execute("open", "com.example.none", 1, null);
        assertEquals("com.example.none", Fixtures.next().getDataString());
    }
}
