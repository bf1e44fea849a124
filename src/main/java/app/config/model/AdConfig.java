/*
 * Reads one placement step from JSON once at construction; the values don't change after.
 */
package app.config.model;

import org.json.JSONObject;

/**
 * One step of a placement: the adapter class to make, its network, ids and ad format.
 */
public class AdConfig {

    private final String adapter;
    private final String network;
    private final String format;
    private final String placementId;
    private final String adUnitId;
    private final String appId;

    public AdConfig(JSONObject json, String defaultFormat) {
        // A missing adapter or network is null, a missing format takes the caller's default, and a
        // missing id is an empty string, so the id getters don't return null for absent keys.
        adapter = json.optString("adapter", null);
        network = json.optString("network", null);
        format = json.optString("format", defaultFormat);
        placementId = json.optString("placementId", "");
        adUnitId = json.optString("adUnitId", "");
        appId = json.optString("appId", "");
    }

    public String getAdapter() {
        return adapter;
    }

    public String getNetwork() {
        return network;
    }

    public String getFormat() {
        return format;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppId() {
        return appId;
    }
}
