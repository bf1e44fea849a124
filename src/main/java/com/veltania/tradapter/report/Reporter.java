/*
 * Forwards the app's reporting to the EventReporter singleton, always passing the application
 * context captured when this singleton was first built. init hands that context to the SDK,
 * logEvent records a named event with no extra data, and onResume and onPause resume and stop a
 * session named after the activity's class.
 */
package com.veltania.tradapter.report;

import android.app.Activity;
import android.content.Context;

import app.report3.EventReporter;

/**
 * The app's event reporting, on the SDK's {@link EventReporter}.
 */
public class Reporter {

    private static Reporter instance;

    private final Context context;

    private Reporter(Context context) {
        this.context = context;
    }

    public static synchronized Reporter getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity; the
            // contexts passed to later calls are ignored.
            instance = new Reporter(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        EventReporter.getInstance().init(context);
    }

    public void logEvent(String event) {
        EventReporter.getInstance().recordEvent(context, event, null, null);
    }

    public void onResume(Activity activity) {
        EventReporter.getInstance().onSessionResume(activity, activity.getClass().getName());
    }

    public void onPause(Activity activity) {
        EventReporter.getInstance().onSessionStop(activity, activity.getClass().getName());
    }
}
