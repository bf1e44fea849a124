/*
 * Static helpers over the default shared preferences, package info, the secure
 * notification-listener setting and the calling activity's manifest meta-data. Writes go through
 * commit, so they are synchronous and persisted before the call returns. getAppEntryName chains
 * getMetaString and getActivityMetaData, which only succeed when the Context is an Activity; any
 * other context yields null rather than an exception.
 */
package com.veltania.tradapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class PrefUtils {

	private static char UPPER_HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
			'E', 'F' };
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static boolean getBoolean(Context context, String key) {
		return getBooleanWithDefault(context, key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns null when the package lookup fails, because the exception is swallowed and version
	 * keeps its initial value.
	 */
	public static String getAppVersionName(Context context) {
		String version = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Reports whether this package appears in the system's colon-separated list of enabled
	 * notification listeners; below API 18 the setting is not read and the answer is true.
	 */
	public static boolean isNotificationListenerEnabled(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			return true;
		String rawListeners = android.provider.Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
		if (!TextUtils.isEmpty(rawListeners)) {
			// For a value like "a.b/a.b.Svc:c.d/c.d.Svc", split gives two flattened component
			// names; each is unflattened and compared by package only, so any listener service of
			// this package counts.
			String[] broken = rawListeners.split(":");
			if ((broken != null) && (broken.length > 0)) {
				for (int i = 0; i < broken.length; i++) {
					ComponentName cn = ComponentName.unflattenFromString(broken[i]);
					if ((cn != null) && (TextUtils.equals(context.getPackageName(), cn.getPackageName()))) {
						return true;
					}
				}
			}
		}
		// A missing or empty setting, or no entry from this package, falls through to false.
		return false;
	}

	public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	public static String getAppEntryName(Context context) {
		return getMetaString(context, "app_entry_name", null);
	}

	/**
	 * Returns defaultValue when meta-data is unavailable or lacks the key; a present key holding a
	 * non-string value comes back from getString as null.
	 */
	private static String getMetaString(Context context, String key, String defaultValue) {
		Bundle metaData = getActivityMetaData(context);

		if (null != metaData && metaData.containsKey(key)) {
			return metaData.getString(key);
		}

		return defaultValue;
	}

	/**
	 * Looks up meta-data declared on the manifest entry for the context's own activity class; a
	 * non-Activity context fails the cast and, like a missing component, is swallowed, so the
	 * result is null.
	 */
	public static Bundle getActivityMetaData(Context context) {
		Bundle data = null;

		try {
			Activity activity = (Activity) context;
			String host = activity.getPackageName();
			String cls = activity.getClass().getName();
			ComponentName componentName = new ComponentName(host, cls);
			// GET_META_DATA is needed, otherwise ActivityInfo.metaData is not filled in.
			ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
			data = info.metaData;
		} catch (Exception e) {
		}

		return data;
	}

}
