/*
 * Checks SplashActivity's timed start of the manifest's entry activity. It starts at 2500 ms after
 * creation and not before, back presses are ignored, a recreated splash starts one launch, and a
 * subclass with no entry name shows a toast and finishes. A new intent arms a further launch only
 * when none is pending.
 */
package com.veltania.tradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Not declared in the manifest, so it has no app_entry_name. */
    public static class NoEntrySplash extends SplashActivity {
    }

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    @Test
    public void opensTheEntryAfterTwoAndAHalfSecondsAndIgnoresBack() {
        // Uptime is read before the build, so idling to created + 2499 stops 1 ms short of the
        // 2500 ms launch, whatever time setup took.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Fixtures.idle(created + 2499 - SystemClock.uptimeMillis());
        splash.onBackPressed();
        assertNull(Fixtures.next());
        assertFalse(splash.isFinishing());
        // One more millisecond reaches 2500, which starts Welcome and finishes the splash.
        Fixtures.idle(1);
        assertEquals("com.translate.allinone.Welcome", Fixtures.next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void recreatedSplashOpensTheEntryOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Fixtures.idle(1000);
        // Recreating at 1000 ms and idling 2500 more gives one start and no second one.
        splash.recreate();
        Fixtures.idle(2500);
        assertNotNull(Fixtures.next());
        assertNull(Fixtures.next());
    }

    @Test
    public void withoutEntryNameToastsAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(NoEntrySplash.class).setup().get();
        Fixtures.idle(2500);
        assertEquals("No Entry Activity", ShadowToast.getTextOfLatestToast());
        assertNull(Fixtures.next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newIntentReArmsOnlyWhenNoLaunchIsPending() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Fixtures.idle(1000);
        // A new intent at 1000 ms, while the launch is pending, does not move it. The start still
        // comes at 2500 ms in total.
        splash.newIntent(new Intent());
        Fixtures.idle(1500);
        assertNotNull(Fixtures.next());
        Fixtures.idle(5000);
        assertNull(Fixtures.next());
        // With nothing pending after the first launch, a new intent arms another launch 2500 ms
        // later.
        splash.newIntent(new Intent());
        Fixtures.idle(2500);
        assertNotNull(Fixtures.next());
    }
}
