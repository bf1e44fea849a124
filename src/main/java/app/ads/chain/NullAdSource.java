/*
 * AdSource whose name, creative and error message are all null, so callers must handle null from
 * every getter.
 */
package app.ads.chain;

import app.ads.core.creative.AdCreative;

/**
 * {@link AdSource} 的空实现，每个方法都返回 null。
 */
public class NullAdSource implements AdSource {
    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public AdCreative getAdResponse() {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
