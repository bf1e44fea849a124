package app.ads.core.config.model;

import app.config.model.AdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement of the SDK config: its steps in order, the waterfall's timing, and the policy's
 * daily limit and sample.
 */
public class AdItem {

    private final String placementId;
    private final String format;
    private final String strategy;
    private final int dailyLimit;
    private final int samplePercent;
    private final long stepDelay;
    private final long timeout;
    private final boolean preload;
    private final List<AdConfig> steps = new ArrayList<AdConfig>();

    public AdItem(JSONObject json) {
        placementId = json.optString("placementId", null);
        format = json.optString("format", "banner");
        strategy = json.optString("strategy", "");
        dailyLimit = json.optInt("dailyLimit", Integer.MAX_VALUE);
        samplePercent = json.optInt("samplePercent", 100);
        stepDelay = json.optLong("stepDelay", 0L);
        timeout = json.optLong("timeout", 15000L);
        preload = json.optBoolean("preload", false);
        JSONArray array = json.optJSONArray("steps");
        for (int i = 0; array != null && i < array.length(); i++) {
            steps.add(new AdConfig(array.optJSONObject(i), format));
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /** banner, native, interstitial or rewarded: the format of steps that name none. */
    public String getFormat() {
        return format;
    }

    /** "" for one step after another, or "any", "settle", "fill" (see AdWaterfall). */
    public String getStrategy() {
        return strategy;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getSamplePercent() {
        return samplePercent;
    }

    public long getStepDelay() {
        return stepDelay;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isPreload() {
        return preload;
    }

    public List<AdConfig> getSteps() {
        return steps;
    }
}
