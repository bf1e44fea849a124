/*
 * Drives PerUI the way SdkFacade.requestPermissions starts it, and collects each callback as a
 * triple of granted list, denied list and isClickOk flag. The helper ask starts the request,
 * builds the activity from the intent the request launched, and answers the system prompt from the
 * grants the test set up. The tests cover three cases: everything granted, a refusal answered
 * through the rationale dialog's two buttons, and an empty request.
 */
package com.sellelio.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import app.core.SdkFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerUITest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Each callback call adds one entry in the order granted, denied, isClickOk, so results.get(n)
     * is the nth answer.
     */
    private final List<Object[]> results = new ArrayList<>();

    @After
    public void tearDown() {
        app.Fixtures.reset();
    }

    /** Starts PerUI as SdkFacade.requestPermissions does; the user answers with the grants in place. */
    private PerUI ask(String... permissions) {
        // The permissions are copied into a fresh ArrayList so the callee gets a list it can
        // change.
        SdkFacade.requestPermissions(application, new ArrayList<>(Arrays.asList(permissions)),
                (granted, denied, isClickOk) -> results.add(new Object[]{granted, denied, isClickOk}));
        PerUI ui = Robolectric.buildActivity(PerUI.class, shadowOf(application).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ui).getLastRequestedPermission();
        // A null request means PerUI asked the system for nothing, as with an empty list, and no
        // answer is delivered.
        if (request != null) {
            // The results come from checkSelfPermission, so a permission the test did not grant
            // reads as denied. For example, CAMERA with no grant gives PERMISSION_DENIED.
            ui.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    Arrays.stream(permissions).mapToInt(ui::checkSelfPermission).toArray());
        }
        return ui;
    }

    @Test
    public void grantedPermissionsReachTheProvider() {
        shadowOf(application).grantPermissions(CAMERA, AUDIO);
        PerUI ui = ask(CAMERA, AUDIO);
        assertArrayEquals(new Object[]{List.of(CAMERA, AUDIO), List.of(), false}, results.get(0));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void neverAskAgainOpensTheRationaleWhoseButtonsReachTheProvider() {
        // With nothing granted, the callback is held back until a button of the rationale dialog
        // is pressed.
        PerUI ui = ask(CAMERA);
        assertTrue(results.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_cancel).performClick();
        assertArrayEquals(new Object[]{List.of(), List.of(CAMERA), false}, results.get(0));
        assertTrue(ui.isFinishing());

        ui = ask(CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_settings).performClick();
        // The settings button starts an activity whose data string is the app's package name, and
        // it reports isClickOk as true. The cancel button reports false.
        Intent settings = shadowOf(application).getNextStartedActivity();
        assertEquals(application.getPackageName(), settings.getDataString());
        assertArrayEquals(new Object[]{List.of(), List.of(CAMERA), true}, results.get(1));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void anEmptyListGivesANullResult() {
        // An empty request ends with null for both lists and a finished activity.
        PerUI ui = ask();
        assertArrayEquals(new Object[]{null, null, false}, results.get(0));
        assertTrue(ui.isFinishing());
    }
}
