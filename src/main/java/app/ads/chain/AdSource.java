package app.ads.chain;

import app.ads.core.creative.AdCreative;

/**
 * What a waterfall hands back: the step that filled, or {@link NullAdSource} when none did.
 */
public interface AdSource {

    String getSourceName();

    AdCreative getAdResponse();

    String getErrorMessage();
}
