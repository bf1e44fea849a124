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
        app.Fixtures.reset();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensTheEntryAfterTwoAndAHalfSecondsAndIgnoresBack() {
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(created + 2499 - SystemClock.uptimeMillis());
        splash.onBackPressed();
        assertNull(next());
        assertFalse(splash.isFinishing());
        idle(1);
        assertEquals("com.translate.allinone.Welcome", next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutEntryNameToastsAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(NoEntrySplash.class).setup().get();
        idle(2500);
        assertEquals("No Entry Activity", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newIntentReArmsOnlyWhenNoLaunchIsPending() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        splash.newIntent(new Intent());
        idle(1500);
        assertNotNull(next());
        idle(5000);
        assertNull(next());
        splash.newIntent(new Intent());
        idle(2500);
        assertNotNull(next());
    }
}
