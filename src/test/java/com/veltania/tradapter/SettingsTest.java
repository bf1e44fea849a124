/*
 * Drives the Settings screen's rows and checks the intents they start and the events they log. The
 * chosen helper unwraps the intent inside the last started chooser. The press helper clicks a
 * button of the latest rate dialog and idles the main looper. The tests cover sharing, the privacy
 * policy, the three rate-dialog buttons, and a more-apps row that appears only after SDK
 * initialisation and a resume.
 */
package com.veltania.tradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.Fixtures;
import app.core.SdkFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * STORE is the web store link expected in shared text. MARKET is the market URI the positive
     * rate button opens. POLICY is the privacy policy page.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.veltania.tradapter";
    static final String MARKET = "market://details?id=com.veltania.tradapter";
    static final String POLICY = "https://policy.example/privacy";

    @After
    public void tearDown() {
        Fixtures.reset();
    }

    /** The intent inside the chooser started last. */
    static Intent chosen() {
        Intent chooser = Fixtures.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real intent in EXTRA_INTENT, so that is what the assertions look
        // at.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Presses a button of the rate dialog; its listener runs from a posted message. */
    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAndPrivacyPolicy() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.rpa_share).performClick();
        // The share text must contain the web store link for the app.
        assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        settings.findViewById(R.id.rpa_privacy_policy).performClick();
        assertEquals(POLICY, Fixtures.next().getDataString());
        // Opening the policy also logs the click_privacypolicy event.
        assertTrue(Fixtures.logged("click_privacypolicy"));
    }

    @Test
    public void rateUsDialogButtons() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.rpa_rateus).performClick();
        // The neutral button opens an email chooser of type message/rfc822. Its body holds a
        // system-info line with app version 1.0 and the device model.
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("System info(App 1.0, Model "));
        settings.findViewById(R.id.rpa_rateus).performClick();
        // The positive button starts a view intent for the market URI.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MARKET, Fixtures.next().getDataString());
        settings.findViewById(R.id.rpa_rateus).performClick();
        // The negative button starts nothing and dismisses the dialog.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(Fixtures.next());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void moreAppsRowShowsOnceTheSdkIsReadyAndRecordsItsClick() {
        // Resetting at the start too means the screen is built from the reset state.
        Fixtures.reset();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
        View more = settings.get().findViewById(R.id.rpa_more_app);
        // Before SdkFacade.init the more-apps row is GONE.
        assertEquals(View.GONE, more.getVisibility());
        SdkFacade.init(RuntimeEnvironment.getApplication());
        // After init, the test drives a pause and resume and then expects the row to be visible.
        // Its click logs more_apps.
        settings.pause().resume();
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertTrue(Fixtures.logged("more_apps"));
    }
}
