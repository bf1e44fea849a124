package app.analytics;

import android.content.Context;

import app.report3.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a UI event, with an optional value, through the app's event reporter.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(Context context, String event, String value) {
        Map<String, String> params = null;
        if (value != null) {
            params = new HashMap<String, String>();
            params.put("value", value);
        }
        EventReporter.getInstance().recordEvent(context, event, null, params);
    }
}
