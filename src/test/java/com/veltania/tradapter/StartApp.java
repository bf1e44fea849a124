/*
 * Walks the app from SplashActivity through Welcome, MainActivity, the zoom screen and Settings
 * under Robolectric with native graphics. For each screen it prints the visible text and any
 * non-framework views, saves a 320×480 PNG, and lists activity starts that no screen was built
 * from. run advances real time and looper time together, follow builds whichever activity was
 * started last, and show prints and renders it. Each step depends on the one before, because every
 * screen is reached through the intent the previous screen started.
 */
package com.veltania.tradapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.translate.allinone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric: App, SplashActivity, then the host's screens; prints what each
 * screen shows and writes a PNG of it under target/screens/. Not a test: run it with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(1000);
        show(splash);
        // After 2500 ms in total, the splash has started its entry activity, which follow builds.
        run(1500);
        show(follow(1000));
        run(600);
        Activity main = follow(3000);
        ((TextView) main.findViewById(R.id.host_text)).setText("Hello world");
        main.findViewById(R.id.host_translate).performClick();
        // Polls in 50 ms steps until the result view has text, up to 200 steps, which is 10 s of
        // looper time.
        for (int i = 0; i < 200 && ((TextView) main.findViewById(R.id.host_result)).length() == 0; i++) {
            run(50);
        }
        show(main);
        main.findViewById(R.id.host_zoom).performClick();
        show(follow(3000));
        main.findViewById(R.id.host_settings).performClick();
        show(follow(3000));
        // After the main screen finishes, half a second lets any finish-time start occur before
        // the last listing.
        main.finish();
        run(500);
        others();
    }

    /** Lets real and looper time pass, so that ads can load. */
    private static void run(long millis) throws InterruptedException {
        // Each 50 ms of looper time comes with 25 ms of real sleep, so run(1000) takes 20 steps
        // and about half a second of wall time. That gives network threads outside the looper time
        // to answer.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Creates the activity started last and lets it load for the time given. */
    private static Activity follow(long millis) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The component's class must be an Activity. Otherwise asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        run(millis);
        return activity;
    }

    /** Prints the starts that no screen follows (an interstitial, TROverActivity). */
    private static void others() {
        // Drains every queued start until getNextStartedActivity returns null, so each start is
        // printed once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  also started: " + intent);
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        walk(root);
        // Measuring with EXACTLY specs and laying out at the origin sets the decor view's size to
        // exactly 320×480 before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // The file is named after the activity's simple class name, so showing the same class
        // twice overwrites its PNG.
        try (OutputStream out = new FileOutputStream("target/screens/" + activity.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        others();
    }

    private static void walk(View view) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String type = view.getClass().getName();
        // Every class outside the framework packages is printed as an ad view, including the app's
        // own views.
        if (!type.startsWith("android.") && !type.startsWith("com.android.internal.")) {
            System.out.println("  ad view: " + type);
        }
        // TextViews with no text are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
