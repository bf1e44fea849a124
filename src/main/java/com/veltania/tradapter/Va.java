/*
 * Guarded facade in front of Vb: each entry point calls its Vb counterpart inside catches for both
 * Exception and Error, so a missing or failing implementation degrades instead of crashing.
 * attach, init and translateResult only log the failure under tag va. call, getString, isAdLoaded
 * and showAdView show a short toast naming the tag as unimplemented, then return null or false
 * where a value is expected. attach is called from attachBaseContext and init from
 * Application.onCreate.
 */
package com.veltania.tradapter;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.view.ViewGroup;
import android.widget.Toast;

public class Va {

    private static final String TAG = "va";

    public static void attach(Context context) {

        try {
            // MultiDex.install runs before code in secondary dex files is used; catching Error too
            // keeps a class-loading failure from aborting startup.
            MultiDex.install(context);
        } catch (Exception e) {
            android.util.Log.v(TAG, "error : " + e);
        } catch (Error e) {
            android.util.Log.v(TAG, "error : " + e);
        }

    }

    public static void call(Context context, String tag) {
        try {
            Vb.call(context, tag);
        } catch (Exception e) {
            Toast.makeText(context, tag + " unimplement", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            Toast.makeText(context, tag + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getString(Context context, String text) {
        try {
            return Vb.getString(context, text);
        } catch (Exception e) {
            Toast.makeText(context, text + " unimplement", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            Toast.makeText(context, text + " unimplement", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static void init(Context context) {
        try {
            Vb.init(context);
        } catch (Exception e) {
            android.util.Log.v(TAG, "error : " + e);
        } catch (Error e) {
            android.util.Log.v(TAG, "error : " + e);
        }
    }

    public static boolean isAdLoaded(Context context, String tag) {
        try {
            return Vb.isAdLoaded(context, tag);
        } catch (Exception e) {
            Toast.makeText(context, tag + " unimplement", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            Toast.makeText(context, tag + " unimplement", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * A null container returns early; the fallback toast needs its context.
     */
    public static void showAdView(ViewGroup container, String tag) {
        if (container == null) {
            return;
        }

        try {
            Vb.showAdView(container, tag);
        } catch (Exception e) {
            Toast.makeText(container.getContext(), tag + " unimplement", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            Toast.makeText(container.getContext(), tag + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null on failure, so callers must handle null as well as the 422 status Vb produces.
     */
    public static String[] translateResult(String from, String to, String content) {
        try {
            return Vb.translateResult(from, to, content);
        } catch (Exception e) {
            android.util.Log.v(TAG, "error : " + e);
        } catch (Error e) {
            android.util.Log.v(TAG, "error : " + e);
        }

        return null;
    }
}
