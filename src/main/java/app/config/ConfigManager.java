/*
 * Holds the SDK's config as a process-wide singleton built from the bundled asset on first use,
 * and load swaps in a whole new config. All reads and load are synchronized on the one instance,
 * and load builds each new collection before assigning it, so a reader sees either the old set or
 * the new. When the asset can't be read or parsed, the defaults stand: no values, no settings, no
 * entries and no placements.
 */
package app.config;

import android.content.Context;

import app.ads.core.config.model.AdItem;
import app.log.Logger;
import app.reminder.alarm.ItemSettings;
import com.earch.sunny.picfg.AdParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's config, read from the JSON file bundled in the app's assets: remote values
 * ("values"), reporting switches ("settings"), house-ad entries ("entries") and ad placements
 * ("placements").
 */
public class ConfigManager {

    static final String ASSET = "sdk_config.json";

    private static ConfigManager instance;

    private JSONObject values = new JSONObject();
    private ItemSettings settings;
    private List<AdParams> entries = new ArrayList<AdParams>();
    private Map<String, AdItem> placements = new LinkedHashMap<String, AdItem>();

    /**
     * Reads the whole asset in 4 KB chunks, then decodes it as UTF-8 before parsing; any failure,
     * from opening to parsing, is logged and leaves the defaults.
     */
    private ConfigManager(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            load(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            Logger.error("ConfigManager", "config not read: " + e);
        }
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            // The constructor gets the application context and uses it only to open the asset.
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Takes a whole config in the bundled file's form, in place of the one held. */
    public synchronized void load(JSONObject json) {
        JSONObject valueObject = json.optJSONObject("values");
        values = valueObject != null ? valueObject : new JSONObject();
        JSONObject settingsObject = json.optJSONObject("settings");
        // A config without a settings object makes getSettings return null, not all-on switches.
        settings = settingsObject != null ? new ItemSettings(settingsObject) : null;
        List<AdParams> newEntries = new ArrayList<AdParams>();
        JSONArray array = json.optJSONArray("entries");
        for (int i = 0; array != null && i < array.length(); i++) {
            newEntries.add(new AdParams(array.optJSONObject(i)));
        }
        entries = newEntries;
        Map<String, AdItem> newPlacements = new LinkedHashMap<String, AdItem>();
        JSONObject placementObject = json.optJSONObject("placements");
        if (placementObject != null) {
            Iterator<String> keys = placementObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Placements keep the order the keys iterator gives, since the map is a
                // LinkedHashMap.
                newPlacements.put(key, new AdItem(placementObject.optJSONObject(key)));
            }
        }
        placements = newPlacements;
    }

    /** A remote value of the config, or null. */
    public synchronized String getId(String key) {
        // Null only when the key is absent; a present non-string value comes back in its string
        // form, e.g. 5 as "5".
        return values.has(key) ? values.optString(key) : null;
    }

    public synchronized List<AdParams> getEntries() {
        // Returns the held list itself; a later load assigns a new list and leaves this one as it
        // was.
        return entries;
    }

    /** The reporting switches, or null when the config has none. */
    public synchronized ItemSettings getSettings() {
        return settings;
    }

    /** The placement for a key, or null. */
    public synchronized AdItem getAdItem(String key) {
        return placements.get(key);
    }

    public synchronized List<String> getPlacementKeys() {
        return new ArrayList<String>(placements.keySet());
    }
}
