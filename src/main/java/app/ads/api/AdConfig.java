package app.ads.api;

import java.util.EnumMap;
import java.util.Map;

/**
 * What one ad request asks for: a size and a count for each {@link AdSource} kind.
 */
public class AdConfig {

    /** The banner size code and native template id used when a request gives none. */
    public static final int DEFAULT_SIZE = 1000;

    private final Map<AdSource, Integer> sizes;
    private final Map<AdSource, Integer> counts;

    private AdConfig(Builder builder) {
        sizes = new EnumMap<AdSource, Integer>(builder.sizes);
        counts = new EnumMap<AdSource, Integer>(builder.counts);
    }

    public int getSize(AdSource kind) {
        Integer size = sizes.get(kind);
        return size != null ? size : DEFAULT_SIZE;
    }

    /** How many ads of the kind the request wants filled; 1 when it gives none. */
    public int getCount(AdSource kind) {
        Integer count = counts.get(kind);
        return count != null ? count : 1;
    }

    public static class Builder {

        private final Map<AdSource, Integer> sizes = new EnumMap<AdSource, Integer>(AdSource.class);
        private final Map<AdSource, Integer> counts = new EnumMap<AdSource, Integer>(AdSource.class);

        public Builder setSize(AdSource kind, int size) {
            sizes.put(kind, size);
            return this;
        }

        public Builder setCount(AdSource kind, int count) {
            counts.put(kind, count);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
