package app.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.reminder.alarm.ItemSettings;

import app.config.ConfigManager;

import app.log.Logger;

import com.earch.sunny.StringCipher;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher implements ReportSink {
    private static EventDispatcher sInstance;

    private Object cachedService = null;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        synchronized (EventDispatcher.class) {
            if (sInstance == null) {
                createInstance();
            }
        }
        return sInstance;
    }

    private static void createInstance() {
        synchronized (EventDispatcher.class) {
            if (sInstance == null) {
                sInstance = new EventDispatcher();
            }
        }
    }

    private void dispatchToBundle(Context appContext, String title, String tag, Map<String, String> extra) {
        Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
        Map<String, Object> data = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(title)) {
            data.put(StringCipher.decode(""), title);
        } else {
            data.put(StringCipher.decode(""), tag);
        }
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        String errm = null;
        try {
            String className = StringCipher.decode("");
            String methodName = StringCipher.decode("");
            Class<?> clazz = Class.forName(className);
            java.lang.reflect.Method method = clazz.getDeclaredMethod(methodName, Context.class, String.class, Map.class);
            method.invoke(null, appContext, tag, data);
        } catch (Exception e) {
            errm = String.valueOf(e);
        } catch (Error err) {
            errm = String.valueOf(err);
        }
        if (!TextUtils.isEmpty(errm)) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + errm);
        }
    }

    @Override
    public void reportPrimary(Context appContext, String type, String title) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag);
    }

    @Override
    public void reportSecondary(Context appContext, String type, String title) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag);
    }

    private void sendBundle(Context appContext, String title, String tag, Map<String, String> extra) {
        Logger.debug(StringCipher.decode(""), StringCipher.decode(""));
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            b.putString(StringCipher.decode(""), title);
        } else {
            b.putString(StringCipher.decode(""), tag);
        }
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    b.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String errm = null;
        try {
            Class<?> clazz = Class.forName(StringCipher.decode(""));
            // Obtain the instance via a static factory taking a Context, then post the event on it
            java.lang.reflect.Method method = clazz.getMethod(StringCipher.decode(""), Context.class);
            Object obj = method.invoke(null, appContext);
            java.lang.reflect.Method invoke = clazz.getMethod(StringCipher.decode(""), String.class, Bundle.class);
            invoke.invoke(obj, tag, b);
        } catch (Exception e) {
            errm = String.valueOf(e);
        } catch (Error err) {
            errm = String.valueOf(err);
        }
        if (!TextUtils.isEmpty(errm)) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + errm);
        }
    }

    private void initService(Context appContext) {
        if (cachedService != null) {
            return;
        }
        String errm = null;
        try {
            String className = StringCipher.decode("");
            String methodName = StringCipher.decode("");
            Class<?> clazz = Class.forName(className);
            java.lang.reflect.Method method = clazz.getMethod(methodName, Context.class);
            cachedService = method.invoke(null, appContext);
        } catch (Exception e) {
            errm = String.valueOf(e);
        } catch (Error err) {
            errm = String.valueOf(err);
        }
        if (!TextUtils.isEmpty(errm)) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + errm);
        }
    }

    private boolean isPrimaryEnabled(Context appContext) {
        ItemSettings settings = ConfigManager.getInstance(appContext).getSettings();
        if (settings != null) {
            return settings.isPrimary();
        }
        return true;
    }

    private void dispatchToService(Context appContext, String title, String tag, Map<String, String> extra) {
        initService(appContext);
        if (cachedService == null) {
            return;
        }
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            b.putString(StringCipher.decode(""), title);
        } else {
            b.putString(StringCipher.decode(""), tag);
        }
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    b.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        String errm = null;
        try {
            String className = StringCipher.decode("");
            String methodName = StringCipher.decode("");
            Class<?> clazz = Class.forName(className);
            java.lang.reflect.Method method = clazz.getMethod(methodName, String.class, Bundle.class);
            method.invoke(cachedService, tag, b);
        } catch (Exception e) {
            errm = String.valueOf(e);
        } catch (Error err) {
            errm = String.valueOf(err);
        }
        if (!TextUtils.isEmpty(errm)) {
            Logger.error(StringCipher.decode(""), StringCipher.decode("") + errm);
        }
    }

    @Override
    public void reportSecondaryAlt(Context appContext, String type, String title) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag);
    }

    @Override
    public void reportTertiary(Context appContext, String type, String title) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag);
    }

    private boolean isSecondaryEnabled(Context appContext) {
        ItemSettings settings = ConfigManager.getInstance(appContext).getSettings();
        if (settings != null) {
            return settings.isSecondary();
        }
        return true;
    }

    private String buildTag(String type, String suffix) {
        return StringCipher.decode("") + type + StringCipher.decode("") + suffix;
    }

    private boolean isTertiaryEnabled(Context appContext) {
        ItemSettings settings = ConfigManager.getInstance(appContext).getSettings();
        if (settings != null) {
            return settings.isTertiary();
        }
        return true;
    }

    private String passThrough(Context appContext, String title) {
        return title;
    }

    @Override
    public void report(Context appContext, String type, String title) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag);
    }

    @Override
    public void reportWithIndex(Context appContext, String type, int index) {
        if (appContext == null) return;
        String tag = buildTag(type, StringCipher.decode(""));
        passThrough(appContext, tag);
        String title = String.valueOf(index);
        Map<String, String> extra = null;

        if (isSecondaryEnabled(appContext)) {
            sendBundle(appContext, title, tag, extra);
        }

        if (isPrimaryEnabled(appContext)) {
            dispatchToBundle(appContext, title, tag, extra);
        }

        if (isTertiaryEnabled(appContext)) {
            dispatchToService(appContext, title, tag, extra);
        }

        Logger.info(StringCipher.decode(""), StringCipher.decode("") + tag + StringCipher.decode("") + index);
    }
}
