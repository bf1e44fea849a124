package app.report;

import android.content.Context;

/**
 * Where the ad SDK reports its events: a type and a title, or a type and an index.
 */
public interface ReportSink {

    void report(Context appContext, String type, String title);

    void reportPrimary(Context appContext, String type, String title);

    void reportSecondary(Context appContext, String type, String title);

    void reportSecondaryAlt(Context appContext, String type, String title);

    void reportTertiary(Context appContext, String type, String title);

    void reportWithIndex(Context appContext, String type, int index);
}
