package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.analytics.EventTracker;
import app.config.ConfigManager;
import app.core.dialog.RateDialog;
import app.log.Logger;
import app.sync.ParserChain;

import com.sellelio.touch.PerUI;
import com.sellelio.touch.StringDecoder;
import com.sellelio.touch.TipActivity;
import com.veltania.tradapter.PrefUtils;
import com.veltania.tradapter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry points for the app: start-up, remote values, the rate dialog, sharing, the
 * notification-listener tip and the permission screen.
 */
public final class SdkFacade {

    private static final String TAG = "SdkFacade";

    /** Hears the outcome of a permission request made with {@link #requestPermissions}. */
    public interface Provider {
        void handleResult(List<String> granted, List<String> denied, boolean isClickOk);
    }

    private static boolean ready;
    private static Provider provider;

    private SdkFacade() {
    }

    /** Loads the config and queues the source lookups; the SDK is ready after. */
    public static void init(Context context) {
        ConfigManager.getInstance(context);
        ParserChain.getInstance(context.getApplicationContext()).runQueue();
        ready = true;
    }

    public static boolean isReady(Context context) {
        return ready;
    }

    /** A remote value of the config, or null. */
    public static String getValue(Context context, String key) {
        return ConfigManager.getInstance(context).getId(key);
    }

    /** Records the click on the more-apps row. */
    public static void recordEvent(Context context) {
        EventTracker.trackEvent(context, "more_apps", null);
    }

    public static void showDialog(Context context, RateDialog.Listener listener) {
        new RateDialog(context, listener).show();
    }

    public static void shareText(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Until the app's notification listener is on, opens the system's listener settings with the
     * tip over them.
     */
    public static void initWithDefaults(Context context) {
        if (PrefUtils.isNotificationListenerEnabled(context)) {
            return;
        }
        try {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            context.startActivity(new Intent(context, TipActivity.class)
                    .putExtra(StringDecoder.decode(""), context.getString(R.string.tip_notification_listener))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.warn(TAG, "no listener settings: " + e);
        }
    }

    /** Starts the permission screen for the permissions; the provider hears the outcome. */
    public static void requestPermissions(Context context, ArrayList<String> permissions, Provider provider) {
        SdkFacade.provider = provider;
        context.startActivity(new Intent(context, PerUI.class)
                .putStringArrayListExtra(StringDecoder.decode(""), permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Provider getProvider() {
        return provider;
    }
}
