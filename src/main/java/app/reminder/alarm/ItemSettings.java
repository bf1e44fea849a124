package app.reminder.alarm;

import org.json.JSONObject;

/**
 * The config's switches for the three reporting channels; a missing switch is on.
 */
public class ItemSettings {

    private final boolean primary;
    private final boolean secondary;
    private final boolean tertiary;

    public ItemSettings(JSONObject json) {
        primary = json.optBoolean("primary", true);
        secondary = json.optBoolean("secondary", true);
        tertiary = json.optBoolean("tertiary", true);
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean isTertiary() {
        return tertiary;
    }
}
