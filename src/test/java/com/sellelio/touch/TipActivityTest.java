package com.sellelio.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
    public void showsIconLabelAndTipAndClosesOnTap() {
        Drawable icon = new ColorDrawable(Color.RED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.veltania.tradapter", icon);
        Intent intent = new Intent().putExtra(StringDecoder.decode(""), "Turn it on");
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        assertSame(icon, ((ImageView) tip.findViewById(R.id.bs_icon)).getDrawable());
        assertEquals("Translate Adapter", ((TextView) tip.findViewById(R.id.bs_title)).getText().toString());
        TextView label = tip.findViewById(R.id.bs_tip_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Turn it on", label.getText().toString());
        tip.findViewById(R.id.rootview).performClick();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void withoutATipHidesItAndClosesAfterFiveSeconds() {
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        assertEquals(View.GONE, tip.findViewById(R.id.bs_tip_label).getVisibility());
        assertFalse(tip.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(tip.isFinishing());
    }
}
