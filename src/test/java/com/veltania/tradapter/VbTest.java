/*
 * Robolectric tests of the settings rows, the rate-app dialog and the notification-listener
 * prompt, judged by the intents left in Fixtures, a stored preference and dialog buttons pressed
 * through SettingsTest.press. Each test reads started intents one at a time through Fixtures.next,
 * where null is taken as nothing more started, and tearDown resets Fixtures after every test.
 */
package com.veltania.tradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.Fixtures;
import app.ads.api.AdManager;

import com.sellelio.touch.StringDecoder;
import com.sellelio.touch.TipActivity;
import com.translate.allinone.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VbTest {

    /**
     * An application context, not an activity; the rate test expects the dialog to be refused for
     * it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Tests here set the Fixtures config and consume its intents, so it is reset before the
        // next test runs.
        Fixtures.reset();
    }

    @Test
    public void hostSettingsGetTheRowsOnceAndTheyWork() {
        ActivityController<SettingsActivity> host = Robolectric.buildActivity(SettingsActivity.class).setup();
        // setup has already resumed the host once; pausing it, passing through the Settings screen
        // and resuming gives a second resume, and the child count of 1 below shows the rows were
        // not added again.
        host.pause();
        Robolectric.buildActivity(Settings.class).setup().pause();
        host.resume();
        ViewGroup rows = host.get().findViewById(com.translate.allinone.R.id.other_settings);
        assertEquals(1, rows.getChildCount());
        rows.findViewById(R.id.rpa_rateus).performClick();
        SettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SettingsTest.MARKET, Fixtures.next().getDataString());
    }

    @Test
    public void rateDialogOnlyForAnActivityUntilRatedDisabledOrAnAdShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Vb.showRateAppDialog(context, "t"));
        assertTrue(Vb.showRateAppDialog(activity, "t"));
        SettingsTest.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SettingsTest.MARKET, Fixtures.next().getDataString());
        // Accepting stores pref_user_rated, so the next call with the same activity refuses the
        // dialog.
        assertTrue(PrefUtils.getBoolean(context, "pref_user_rated"));
        assertFalse(Vb.showRateAppDialog(activity, "t"));
        // Clearing the flag leaves disable_rate as the only reason for the refusal below.
        PrefUtils.putBoolean(context, "pref_user_rated", false);
        Fixtures.config("{\"values\":{\"disable_rate\":\"true\"}}");
        assertEquals("true", Va.getString(activity, "disable_rate"));
        assertFalse(Vb.showRateAppDialog(activity, "t"));
        Fixtures.config("{\"entries\":[{\"id\":\"i\",\"title\":\"t\",\"source\":\"s\",\"imageUrl\":\"com.example.x\","
                + "\"packageName\":\"p\",\"type\":\"INSTALL\"}],\"placements\":{\"open_interstitial\":{\"placementId\":\"oi\","
                + "\"format\":\"interstitial\",\"steps\":[{\"adapter\":\"app.promo.AdManager\",\"network\":\"\"}]}}}");
        Vb.loadInterstitial(activity, "open_interstitial");
        // Runs main-looper tasks for one second so the load started above can finish before the
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Vb.showInterstitial(activity, "open_interstitial");
        assertTrue(AdManager.getInstance(context).isShowingAd());
        // The dialog is refused while the interstitial is showing.
        assertFalse(Vb.showRateAppDialog(activity, "t"));
    }

    @Test
    public void notificationListenerSettingsAndTipUntilEnabled() {
        Vb.startNotificationListener(context);
        // While the listener is not enabled, a tip screen carrying the tip_notification_listener
        // text is started first, then the system listener settings.
        Intent tip = Fixtures.next();
        assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(context.getString(R.string.tip_notification_listener), tip.getStringExtra(StringDecoder.decode("")));
        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Fixtures.next().getAction());
        // Marks this package's Listener as enabled in secure settings, so the second call starts
        // nothing.
        android.provider.Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.veltania.tradapter/.Listener");
        Vb.startNotificationListener(context);
        assertNull(Fixtures.next());
    }
}
