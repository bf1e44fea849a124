/*
 * Declares the calls for reporting an ad's events; the interface holds no logic, and each call
 * names one event kind.
 */
package app.report3;

import android.content.Context;

import java.util.Map;

/**
 * Where the app reports an ad's life: each event with its placement, state flags, error and
 * playback, plus custom parameters.
 */
public interface EventSink {

    /**
     * Most calls share one shape: the context, the placement id, readiness and click flags as
     * strings, an error text, a playback value and a map of extra parameters.
     */
    void reportImpression(Context context, String placementId, String isReady, String clicked,
                          String error, String playback, Map<String, String> customParams);

    void reportClick(Context context, String placementId, String isReady, String clicked,
                     String error, String playback, Map<String, String> customParams);

    void reportError(Context context, String placementId, String isReady, String clicked,
                     String error, String playback, Map<String, String> customParams);

    void reportPlayback(Context context, String placementId, String isReady, String clicked,
                        String error, String playback, Map<String, String> customParams);

    void reportLaunch(Context context, String placementId, String isReady, String clicked,
                      String error, String playback, Map<String, String> customParams);

    void reportDownload(Context context, String placementId, String isReady, String clicked,
                        String error, String playback, Map<String, String> customParams);

    void reportInstall(Context context, String placementId, String isReady, String clicked,
                       String error, String playback, Map<String, String> customParams);

    /**
     * Same shape, but keyed by a network type where the others take a placement id.
     */
    void reportNetworkEvent(Context context, String networkType, String isReady, String clicked,
                            String error, String playback, Map<String, String> customParams);

    /**
     * A shorter form: the flags and an int code, with no error text, playback or custom map.
     */
    void reportCodeEvent(Context context, String placementId, String isReady, String clicked, int code);

    /**
     * As above, with one extra string besides the code.
     */
    void reportCodeEventWithExtra(Context context, String placementId, String isReady, String clicked,
                                  String extra, int code);
}
