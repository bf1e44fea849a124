package app.analytics;

import android.content.Context;

import app.report3.EventReporter;

/**
 * Records a UI event through the app's event reporter.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(Context context, String event, String value) {
        EventReporter.getInstance().recordEvent(context, event, null, null);
    }
}
