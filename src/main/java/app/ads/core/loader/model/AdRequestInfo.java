package app.ads.core.loader.model;

import app.ads.chain.AdWaterfall;

/**
 * Ties the callbacks of one placement load to the waterfall that runs it.
 */
public class AdRequestInfo {

    private final AdWaterfall waterfall;

    public AdRequestInfo(AdWaterfall waterfall) {
        this.waterfall = waterfall;
    }

    public AdWaterfall getWaterfall() {
        return waterfall;
    }
}
