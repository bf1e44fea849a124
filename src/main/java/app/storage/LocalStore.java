package app.storage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Local values of the SDK: its own preferences, and what it reads off the device.
 */
public final class LocalStore {

    private static final String PREFS = "app_sdk_store";

    private LocalStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** A secure system setting of the device, such as its id. */
    public static String readString(Context context, String name) {
        return Settings.Secure.getString(context.getContentResolver(), name);
    }

    /** The device's country. */
    public static String readValue(Context context) {
        return Locale.getDefault().getCountry();
    }

    /** The device's model code. */
    public static String readAltValue(Context context) {
        return Build.DEVICE;
    }

    /** An intent for the action when an activity of this app handles it, else null. */
    public static Intent findIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : intent;
    }

    /** The class name as this app declares it: a name that starts with '.' is in the app's package. */
    public static String resolveClassName(Context context, String name) {
        return name.startsWith(".") ? context.getPackageName() + name : name;
    }
}
