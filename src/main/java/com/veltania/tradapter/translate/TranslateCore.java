package com.veltania.tradapter.translate;

import android.net.Uri;

import app.log.Logger;
import common.net.HttpClient;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Translates through a service that speaks the Apertium APY protocol. Its base URL is the system
 * property {@code apy.url}. The request runs on the calling thread.
 */
public class TranslateCore {

    private static final String TAG = "TranslateCore";

    static String baseUrl() {
        return System.getProperty("apy.url", "http://localhost:2737");
    }

    public static String buildQueryUrl(String sl, String content, String tl) {
        return baseUrl() + "/translate?langpair=" + Uri.encode(sl + "|" + tl) + "&q=" + Uri.encode(content);
    }

    /** {source language, translated text}, or null when the service fails or refuses. */
    public String[] translate(String from, String to, String content) {
        try {
            byte[] body = HttpClient.get(buildQueryUrl(from, content, to));
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (json.optInt("responseStatus") != 200) {
                return null;
            }
            return new String[]{from, json.getJSONObject("responseData").getString("translatedText")};
        } catch (Exception e) {
            Logger.warn(TAG, "translation failed: " + e);
            return null;
        }
    }
}
