/*
 * Turns ad and app lifecycle calls into named analytics events and sends each one through up to
 * three reflective channels. Each public report method checks its arguments, builds an event name,
 * adds shared fields such as the placement, readiness and day state, and then calls
 * dispatchToChannels twice: once with the composite name and once with a fixed name.
 * dispatchToChannels reads a config flag for each channel every time, so a channel can be switched
 * on or off at runtime without rebuilding anything. Reflection failures in any channel are caught
 * and logged and are never thrown to the caller. init must run before day-state fields are
 * computed, because it stores the context that LocalStore reads.
 */
package app.report3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.log.Logger;
import app.storage.LocalStore;
import com.earch.sunny.StringCipher;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton; every reporting path goes through the instance returned by
 * getInstance.
 */
public class EventReporter implements EventSink {
    /**
     * Guarded by the class monitor in getInstance and createInstance.
     */
    private static EventReporter instance = null;
    /**
     * Cached result of the reflective getInstance call used by the service channel; it stays null
     * until a lookup succeeds, so a failed lookup is retried on the next send.
     */
    private Object sdkInstance = null;
    /**
     * Set only by init; computeDayState and recordFirstLaunch read this field rather than the
     * context passed to each report call.
     */
    private Context context;

    /**
     * Private so that instances come only from getInstance.
     */
    private EventReporter() {
    }

    /**
     * All the report methods in this class follow the same pattern: validate, build the name,
     * enrich the params, dispatch twice, log. Only the prefix and the fixed second event name
     * differ between them.
     */
    @Override
    public void reportPlayback(Context context, String placementId, String isReady, String clicked,
                         String error, String playback, Map<String, String> customParams) {
        // Stops early when the context is null or when placementId, isReady or clicked is empty,
        // so no event carries blank identifying fields.
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        // isReady and clicked go into buildEventKey's third and fourth slots, so the name comes
        // out as prefix + separator + clicked + separator + isReady.
        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        // addCommonFields writes into customParams itself when it is non-null, so the caller's map
        // gains these keys as a side effect.
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        // The composite-name event and the fixed-name event below receive the same params map.
        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    /**
     * First channel: looks up a class by name, obtains its instance through a static method that
     * takes a Context, and calls a method with (String, Bundle) on that instance on every send.
     */
    private void sendViaBundle(Context context, String placementId, String event, Map<String, String> customParams) {

        Logger.info(StringCipher.decode(""),
                StringCipher.decode(""));

        Bundle bundle = new Bundle();
        // Either the placement or, when the placement is empty, the event name is stored. Both use
        // keys produced by StringCipher, so which key receives the value depends on whether a
        // placement was given.
        if (!TextUtils.isEmpty(placementId)) {

            bundle.putString(StringCipher.decode(""), placementId);
        } else {
            bundle.putString(StringCipher.decode(""), event);
        }

        // Entries with an empty key or value are dropped rather than sent as empty strings; the
        // null check also tolerates a map that yields null entries.
        if (customParams != null && !customParams.isEmpty()) {

            for (Map.Entry<String, String> entry : customParams.entrySet()) {

                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {

                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        // Holds the text of any failure so that a single log call covers both the Exception and
        // the Error paths.
        String reportError = null;
        try {

            // The instance is resolved again on every call here, unlike sendViaService, which
            // caches it in sdkInstance.
            Class<?> clazz = Class.forName(StringCipher.decode(""));
            Method getInstanceMethod = clazz.getMethod(StringCipher.decode(""), Context.class);
            Object targetInstance = getInstanceMethod.invoke(null, context);

            Method postEventMethod = clazz.getMethod(StringCipher.decode(""), String.class,
                    Bundle.class);
            postEventMethod.invoke(targetInstance, event, bundle);
        } catch (Exception e) {
            reportError = String.valueOf(e);
        } catch (Error e) {
            // Error is caught as well, so a missing class or a linkage failure (for example
            // NoClassDefFoundError) is logged instead of crashing the caller.
            reportError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(reportError)) {

            Logger.info(StringCipher.decode(""), StringCipher.decode("") +
                    reportError);
        }
    }

    /**
     * Second channel: copies the params into a new HashMap and invokes a static (Context, String,
     * Map) method found by name on a reflected class.
     */
    private void sendViaReflection(Context context, String placementId, String event, Map<String, String> customParams) {

        Logger.info(StringCipher.decode(""),
                StringCipher.decode(""));

        // A fresh HashMap is built here, so the target method never receives the caller's map
        // itself.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(placementId)) {

            params.put(StringCipher.decode(""), placementId);
        } else {
            params.put(StringCipher.decode(""), event);
        }

        if (customParams != null && !customParams.isEmpty()) {

            for (Map.Entry<String, String> entry : customParams.entrySet()) {

                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {

                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String err = null;
        try {

            Class<?> clazz = Class.forName(StringCipher.decode(""));
            // getDeclaredMethod only finds methods declared directly on that class; inherited ones
            // are not found, and the resulting exception is logged below.
            Method staticMethod = clazz.getDeclaredMethod(StringCipher.decode(""), Context.class,
                    String.class, Map.class);
            staticMethod.invoke(null, context, event, params);
        } catch (Exception e) {
            err = String.valueOf(e);
        } catch (Error e) {
            err = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(err)) {

            Logger.info(StringCipher.decode(""), StringCipher.decode("") + err);
        }
    }

    /**
     * Flag for the cached-instance channel; it defaults to true when the config value is missing
     * or empty.
     */
    private boolean isServiceChannelEnabled(Context context) {

        // The config value goes through parseBooleanOrDefault, so "false" disables the channel and
        // any non-empty value other than "true" (for example "yes") also reads as false.
        boolean enabled = parseBooleanOrDefault(ConfigManager.getInstance(context)
                .getId(StringCipher.decode("")), true);
        Logger.debug(StringCipher.decode(""),
                StringCipher.decode("") + enabled);
        return enabled;
    }

    /**
     * Returns its argument unchanged; callers that ignore the result, such as buildEventKey and
     * reportCodeEvent, get nothing from the call.
     */
    private String passThrough(Context context, String value) {
        return value;
    }

    @Override
    public void reportError(Context context, String placementId, String isReady, String clicked,
                      String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    @Override
    public void reportClick(Context context, String placementId, String isReady, String clicked,
                      String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    @Override
    public void reportLaunch(Context context, String placementId, String isReady, String clicked,
                       String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    /**
     * Flag for the per-call instance channel; it defaults to true.
     */
    private boolean isBundleChannelEnabled(Context context) {

        boolean enabled = parseBooleanOrDefault(ConfigManager.getInstance(context)
                .getId(StringCipher.decode("")), true);
        Logger.debug(StringCipher.decode(""),
                StringCipher.decode("") + enabled);
        return enabled;
    }

    /**
     * Flag for the static-method channel; it is also checked by sendWithCode and by both
     * code-event reporters, and it defaults to true.
     */
    private boolean isReflectionChannelEnabled(Context context) {

        boolean enabled = parseBooleanOrDefault(ConfigManager.getInstance(context)
                .getId(StringCipher.decode("")), true);
        Logger.debug(StringCipher.decode(""),
                StringCipher.decode("") + enabled);
        return enabled;
    }

    /**
     * Code events are opt-in: without a config value this returns false and both code-event
     * reporters do nothing.
     */
    private boolean isCodeEventEnabled(Context context) {

        boolean enabled = parseBooleanOrDefault(ConfigManager.getInstance(context)
                .getId(StringCipher.decode("")), false);
        Logger.debug(StringCipher.decode(""),
                StringCipher.decode("") + enabled);
        return enabled;
    }

    @Override
    public void reportDownload(Context context, String placementId, String isReady, String clicked,
                         String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    /**
     * Third channel: like sendViaBundle, but the target instance comes from the sdkInstance cache,
     * so the static lookup runs at most once after it first succeeds.
     */
    private void sendViaService(Context context, String placementId, String event, Map<String, String> customParams) {
        ensureSdkInstance(context);
        // Skips the whole send while the instance cannot be obtained; ensureSdkInstance has
        // already logged the reason.
        if (sdkInstance == null) return;

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(placementId)) {

            bundle.putString(StringCipher.decode(""), placementId);
        } else {
            bundle.putString(StringCipher.decode(""), event);
        }

        if (customParams != null && !customParams.isEmpty()) {

            for (Map.Entry<String, String> entry : customParams.entrySet()) {

                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String reportError = null;
        try {

            // The class is still resolved by name on each send, because only the instance is
            // cached and the Method object is not.
            Class<?> clazz = Class.forName(StringCipher.decode(""));
            Method postEventMethod = clazz.getMethod(StringCipher.decode(""), String.class, Bundle.class);
            postEventMethod.invoke(sdkInstance, event, bundle);
        } catch (Exception e) {
            reportError = String.valueOf(e);
        } catch (Error e) {
            reportError = String.valueOf(e);
        }

        if (!TextUtils.isEmpty(reportError)) {

            Logger.info(StringCipher.decode(""), StringCipher.decode("") + reportError);
        }
    }

    /**
     * Shared enrichment for the placement-based events; a null map is replaced by a new HashMap,
     * so the result is never null.
     */
    private Map<String, String> addCommonFields(Map<String, String> params, String placementId,
                                                String isReady, String clicked, String error, String playback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Values are stored as given; a null error or playback is stored as a null value, and the
        // Bundle-based channels later skip it because of their isEmpty check.
        params.put(StringCipher.decode(""), placementId);
        params.put(StringCipher.decode(""), isReady);
        params.put(StringCipher.decode(""), clicked);
        params.put(StringCipher.decode(""), error);
        params.put(StringCipher.decode(""), playback);
        // Adds a day-state label computed against the stored first-launch time; see
        // computeDayState.
        params.put(StringCipher.decode(""), computeDayState());
        return params;
    }

    /**
     * Calls each enabled channel in a fixed order: bundle, reflection, service. A failure in one
     * channel is logged inside that sender and does not stop the later channels.
     */
    private void dispatchToChannels(Context context, String placementId, String event, Map<String, String> params) {

        // Each flag is re-read from ConfigManager on every dispatch, so one report reads the
        // config six times across its two dispatches.
        if (isBundleChannelEnabled(context)) {
            sendViaBundle(context, placementId, event, params);
        }

        if (isReflectionChannelEnabled(context)) {
            sendViaReflection(context, placementId, event, params);
        }

        if (isServiceChannelEnabled(context)) {
            sendViaService(context, placementId, event, params);
        }
    }

    // Adds the current network state to the parameters before reporting
    @Override
    public void reportNetworkEvent(Context context, String networkType, String isReady, String clicked,
                             String error, String playback, Map<String, String> customParams) {
        // Network events are opt-in (their flag defaults to false), and unlike the other reporters
        // only the context is checked; networkType, isReady and clicked may be empty.
        if (!isNetworkEventEnabled(context)) return;

        if (context == null) return;

        // The name is built the same way as in the other reporters, but networkType then takes the
        // placement's role in params and in the channels.
        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        // Network info is added first; if addNetworkInfo fails before it creates a map, it can
        // return null, and addCommonFields then supplies a new map.
        Map<String, String> params = addNetworkInfo(context, customParams);
        // Because addCommonFields runs second, its keys would overwrite a network-info key of the
        // same name.
        params = addCommonFields(params, networkType, isReady, clicked, error, playback);

        dispatchToChannels(context, networkType, eventName, params);
        dispatchToChannels(context, networkType, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + networkType + StringCipher.decode("") + params);
    }

    @Override
    public void reportInstall(Context context, String placementId, String isReady, String clicked,
                        String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    @Override
    public void reportImpression(Context context, String placementId, String isReady, String clicked,
                           String error, String playback, Map<String, String> customParams) {
        if (!validateArgs(context, placementId, isReady, clicked)) return;

        String eventName = buildEventKey(context, StringCipher.decode(""), isReady, clicked);
        Map<String, String> params = addCommonFields(customParams, placementId, isReady, clicked, error, playback);

        dispatchToChannels(context, placementId, eventName, params);
        dispatchToChannels(context, placementId, StringCipher.decode(""), params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName + StringCipher.decode("") + placementId + StringCipher.decode("") + params);
    }

    /**
     * Creates the instance on first use while holding the class monitor; later calls return the
     * same object.
     */
    public static EventReporter getInstance() {
        synchronized (EventReporter.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    /**
     * Repeats the null check under the same monitor, which is re-entrant, so the instance is
     * created exactly once.
     */
    private static void createInstance() {
        synchronized (EventReporter.class) {
            if (instance == null) {
                instance = new EventReporter();
            }
        }
    }

    /**
     * Builds a connection summary: a connected or disconnected marker, then, when a type name
     * exists, the type and optional subtype wrapped in separator strings. It is stored under one
     * key.
     */
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> params) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(StringCipher.decode(""));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            StringBuilder netInfo = new StringBuilder();
            boolean connected = false;
            String typeName = null;
            String subTypeName = null;
            // With no active network, connected stays false and the type part is left out, so the
            // summary holds only the disconnected marker.
            if (networkInfo != null) {
                connected = networkInfo.isAvailable();
                typeName = networkInfo.getTypeName();
                subTypeName = networkInfo.getSubtypeName();
            }

            // isAvailable is used as the connected test; both branch strings are passed through
            // StringCipher.decode.
            netInfo.append(StringCipher.decode(connected ? "" : ""));
            if (!TextUtils.isEmpty(typeName)) {
                netInfo.append(StringCipher.decode(""));
                netInfo.append(typeName);
                if (!TextUtils.isEmpty(subTypeName)) {
                    netInfo.append(StringCipher.decode(""));
                    netInfo.append(subTypeName);
                }
                netInfo.append(StringCipher.decode(""));
            }

            // Created only here, after the summary is built; any exception before this point
            // leaves params as it was passed in, possibly null.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(StringCipher.decode(""), netInfo.toString());
        } catch (Exception | Error ignored) {
        }
        // Every Exception and Error is swallowed, so a failure only means the network key is
        // missing.
        return params;
    }

    /**
     * Session hooks have empty bodies; calling them sends nothing.
     */
    public void onSessionStart(Context context, String placementId) {
    }

    public void onSessionResume(Context context, String placementId) {
    }

    /**
     * Generic event entry: no argument validation beyond the context and no common fields;
     * customParams is dispatched once under the given event name.
     */
    public void recordEvent(Context context, String event, String placementId, Map<String, String> customParams) {
        if (context == null) return;

        // passThrough returns event unchanged, so eventName equals event.
        String eventName = passThrough(context, event);
        dispatchToChannels(context, placementId, eventName, customParams);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + event + StringCipher.decode("") + placementId + StringCipher.decode("") + customParams);
    }

    public void onSessionStop(Context context, String placementId) {
    }

    /**
     * Must be called before reports that compute day state; it stores the context and records the
     * first-launch time if that is not already set.
     */
    public void init(Context context) {

        this.context = context;

        // Runs after the context is assigned, because recordFirstLaunch reads the field.
        recordFirstLaunch();
    }

    // Compares today's date with the stored first-launch date
    private String computeDayState() {
        // Both dates are cut down to local midnight, so the comparison is by calendar day: a first
        // launch yesterday at 23:59 and a report today at 00:01 compare as "later day", not "same
        // day".
        try {

            Calendar current = Calendar.getInstance();
            int curYear = current.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added for the logged month (January becomes
            // 1).
            int curMonth = current.get(Calendar.MONTH) + 1;
            int curDay = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.HOUR_OF_DAY, 0);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.SECOND, 0);
            current.set(Calendar.MILLISECOND, 0);
            long todayMillis = current.getTimeInMillis();

            // A stored value of 0 (never recorded) becomes midnight at the epoch in local time, so
            // any real current date falls into the "today is later" branch.
            long recordTs = LocalStore.getLong(context, StringCipher.decode(""), 0L);

            Calendar recorded = Calendar.getInstance();
            recorded.setTimeInMillis(recordTs);
            int recYear = recorded.get(Calendar.YEAR);
            int recMonth = recorded.get(Calendar.MONTH) + 1;
            int recDay = recorded.get(Calendar.DAY_OF_MONTH);
            recorded.set(Calendar.HOUR_OF_DAY, 0);
            recorded.set(Calendar.MINUTE, 0);
            recorded.set(Calendar.SECOND, 0);
            recorded.set(Calendar.MILLISECOND, 0);
            long recMillis = recorded.getTimeInMillis();
            try {

                // Only the logging is guarded here; a format failure is logged and does not change
                // the result.
                Logger.debug(StringCipher.decode(""),
                        String.format(StringCipher.decode(""), curYear, curMonth, curDay, recYear, recMonth, recDay,
                                todayMillis, recMillis));
            } catch (Exception e) {

                Logger.error(StringCipher.decode(""),
                        StringCipher.decode("") + e);
            }

            // Today earlier than the recorded day happens only if the stored time lies in the
            // future, for example after the device clock was set back.
            if (todayMillis < recMillis) {
                return StringCipher.decode("");
            } else if (todayMillis == recMillis) {
                return StringCipher.decode("");
            } else if (todayMillis > recMillis) {
                return StringCipher.decode("");
            } else {
                return StringCipher.decode("");
            }
        } catch (Exception e) {

            Logger.error(StringCipher.decode(""),
                    StringCipher.decode("") + e);
        }

        // Reached only when an exception escapes the computation above; a fallback label is
        // returned so the params map still gets a value.
        return StringCipher.decode("");
    }

    // Stores the first launch time once
    private void recordFirstLaunch() {
        // Writes the current time only when the stored value is 0 or negative, so later launches
        // keep the first timestamp.
        try {

            if (LocalStore.getLong(context, StringCipher.decode(""), 0L) <= 0L) {

                LocalStore.putLong(context, StringCipher.decode(""), System.currentTimeMillis());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Joins prefix, the fourth argument and the third argument with separators, in that order; the
     * parameter names do not match the values callers pass (isReady, clicked).
     */
    private String buildEventKey(Context context, String prefix, String placementId, String type) {
        String event = prefix + StringCipher.decode("") + type + StringCipher.decode("") + placementId;
        passThrough(context, event);
        return event;
    }

    /**
     * Returns def only for a null or empty string; Boolean.parseBoolean does not throw and returns
     * true only for "true" in any letter case, so the catch path is not reached by parsing.
     */
    private boolean parseBooleanOrDefault(String str, boolean def) {
        if (!TextUtils.isEmpty(str)) {
            try {

                return Boolean.parseBoolean(str);
            } catch (Exception e) {
                Logger.error(StringCipher.decode(""),
                        StringCipher.decode("") + e);
            }
        }
        return def;
    }

    private void ensureSdkInstance(Context context) {
        // Once an instance has been obtained it is kept for the life of the singleton and never
        // refreshed.
        if (sdkInstance != null) return;
        String reportError = null;
        try {

            Class<?> clazz = Class.forName(StringCipher.decode(""));
            Method getInstanceMethod = clazz.getMethod(StringCipher.decode(""), Context.class);
            // The static factory is invoked with a null receiver; a null return leaves sdkInstance
            // null, and sendViaService skips sending.
            sdkInstance = getInstanceMethod.invoke(null, context);
        } catch (Exception e) {
            reportError = String.valueOf(e);
        } catch (Error e) {
            reportError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(reportError)) {

            Logger.info(StringCipher.decode(""), StringCipher.decode("") + reportError);
        }
    }

    /**
     * Shared guard: requires a non-null context and three non-empty strings, and logs one fixed
     * message when any of them fails.
     */
    private boolean validateArgs(Context context, String first, String second, String third) {
        if (context == null || TextUtils.isEmpty(first)
                || TextUtils.isEmpty(second) || TextUtils.isEmpty(third)) {

            Logger.info(StringCipher.decode(""),
                    StringCipher.decode(""));
            return false;
        }
        return true;
    }

    /**
     * Variant of the static-method channel whose target method takes an extra int; runMode is
     * passed through unchanged as that argument.
     */
    private void sendWithCode(Context context, String event, Map<String, String> customParams,
                              int runMode) {
        // Checked again here even though both callers test the same flag first, so the method is
        // also guarded when called on its own.
        if (!isReflectionChannelEnabled(context)) return;

        Logger.info(StringCipher.decode(""),
                StringCipher.decode(""));
        // Filters out empty keys and values into a new map, just as sendViaReflection does.
        HashMap<String, String> params = new HashMap<>();
        if (customParams != null && !customParams.isEmpty()) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String reportError = null;
        try {

            Class<?> classType = Class.forName(StringCipher.decode(""));
            Method staticMethod = classType.getDeclaredMethod(StringCipher.decode(""), Context.class,
                    String.class, Map.class, int.class);
            // The int is boxed for invoke and unboxed to match the int.class parameter found
            // above.
            staticMethod.invoke(null, context, event, params, runMode);
        } catch (Exception e) {
            reportError = String.valueOf(e);
        } catch (Error e) {
            reportError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(reportError)) {

            Logger.info(StringCipher.decode(""), StringCipher.decode("") + reportError);
        }
    }

    /**
     * Sends a fixed-name event first through the code-aware static method, then through the
     * regular channels without the code; placementId is put in params but not validated.
     */
    @Override
    public void reportCodeEvent(Context context, String placementId, String isReady, String clicked, int code) {
        if (!isCodeEventEnabled(context)) return;

        String eventName = StringCipher.decode("");
        passThrough(context, eventName);
        // The fixed event name takes the first validation slot, so only the context, isReady and
        // clicked are actually checked.
        if (!validateArgs(context, eventName, isReady, clicked)) return;

        Map<String, String> params = new HashMap<>();
        params.put(StringCipher.decode(""), placementId);
        params.put(StringCipher.decode(""), isReady);
        params.put(StringCipher.decode(""), clicked);
        if (isReflectionChannelEnabled(context)) {
            sendWithCode(context, eventName, params, code);
        }
        // Passing a null placementId makes each Bundle-based sender store the event name under its
        // fallback key instead of a placement.
        dispatchToChannels(context, null, eventName, params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName
                        + StringCipher.decode("") + isReady + StringCipher.decode("") + clicked
                        + StringCipher.decode("") + code);
    }

    /**
     * Same flow as reportCodeEvent plus an extra field; here extra, not the event name, fills the
     * first validation slot, so an empty extra stops the report.
     */
    @Override
    public void reportCodeEventWithExtra(Context context, String placementId, String isReady, String clicked,
                                         String extra, int code) {
        if (!isCodeEventEnabled(context)) return;

        if (!validateArgs(context, extra, isReady, clicked)) return;

        String eventName = StringCipher.decode("");
        passThrough(context, eventName);
        Map<String, String> params = new HashMap<>();
        params.put(StringCipher.decode(""), placementId);
        params.put(StringCipher.decode(""), isReady);
        params.put(StringCipher.decode(""), clicked);
        params.put(StringCipher.decode(""), extra);
        if (isReflectionChannelEnabled(context)) {
            sendWithCode(context, eventName, params, code);
        }
        dispatchToChannels(context, null, eventName, params);

        Logger.info(StringCipher.decode(""),
                StringCipher.decode("") + eventName
                        + StringCipher.decode("") + isReady + StringCipher.decode("") + clicked
                        + StringCipher.decode("") + extra + StringCipher.decode("") + code);
    }

    /**
     * Flag for reportNetworkEvent; it defaults to false, and because parseBooleanOrDefault treats
     * any other non-empty text as false, only "true" in some letter case turns it on.
     */
    private boolean isNetworkEventEnabled(Context context) {

        boolean enabled = parseBooleanOrDefault(ConfigManager.getInstance(context)
                .getId(StringCipher.decode("")), false);
        Logger.debug(StringCipher.decode(""),
                StringCipher.decode("") + enabled);
        return enabled;
    }
}
