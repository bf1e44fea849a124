package app.ads.core.creative;

import app.ads.base.BaseAdAdapter;

/**
 * A loaded ad: the adapter that holds it and the format it was loaded as.
 */
public class AdCreative {

    private final BaseAdAdapter adapter;
    private final String format;

    public AdCreative(BaseAdAdapter adapter, String format) {
        this.adapter = adapter;
        this.format = format;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }

    public String getFormat() {
        return format;
    }
}
