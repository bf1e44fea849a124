/*
 * Builds TipActivity in two ways. First from the intent that Vb.startNotificationListener starts,
 * where the screen shows the app icon, a title and the notification-listener tip label over a
 * translucent window and closes on a tap. Then with no intent at all, where the label is hidden
 * and the screen finishes by itself after five seconds of looper time.
 */
package com.sellelio.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltania.tradapter.Vb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    @After
    public void tearDown() {
        app.Fixtures.reset();
    }

    @Test
    public void theNotificationTipShowsTheAppIconOverATranslucentWindowAndClosesOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager serves only the icons it is given: give it the manifest's.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        // The started intent is captured next and used to build TipActivity, so the screen sees
        // the extras that call put on it.
        Vb.startNotificationListener(app);
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Drawable icon = ((ImageView) tip.findViewById(R.id.bs_icon)).getDrawable();
        // The drawable must come from the launcher icon resource that the package manager was
        // given above.
        assertEquals(R.drawable.ic_launcher, shadowOf(icon).getCreatedFromResId());
        // The theme must mark the window translucent. If the attribute is missing, the lookup
        // defaults to false and the assertion fails.
        assertTrue(tip.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        assertEquals("Translate Adapter", ((TextView) tip.findViewById(R.id.bs_title)).getText().toString());
        TextView label = tip.findViewById(R.id.bs_tip_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(app.getString(R.string.tip_notification_listener), label.getText().toString());
        // A tap anywhere on the root view closes the tip.
        tip.findViewById(R.id.rootview).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void withoutATipHidesItAndClosesAfterFiveSeconds() {
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        // With no tip in the intent, the label is GONE and the screen stays open until the delayed
        // close runs.
        assertEquals(View.GONE, tip.findViewById(R.id.bs_tip_label).getVisibility());
        assertFalse(tip.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(tip.isFinishing());
    }
}
