/*
 * Holds one house-ad entry read once from JSON; all fields are final, and the class is
 * Serializable so an entry can go where a Serializable is asked for.
 */
package com.earch.sunny.picfg;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One house-ad entry of the SDK config; the JSON keys are the getters' names.
 */
public class AdParams implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized entries readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String title;
    private final String source;
    private final String imageUrl;
    private final String packageName;
    private final String type;
    private final String description;
    private final String linkUrl;
    private final boolean enabled;

    public AdParams(JSONObject json) {
        // Each absent text key gives null, not an empty string, so callers must check for null.
        id = json.optString("id", null);
        title = json.optString("title", null);
        source = json.optString("source", null);
        imageUrl = json.optString("imageUrl", null);
        packageName = json.optString("packageName", null);
        type = json.optString("type", null);
        description = json.optString("description", null);
        linkUrl = json.optString("linkUrl", null);
        // An entry without the enabled key is off.
        enabled = json.optBoolean("enabled", false);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
