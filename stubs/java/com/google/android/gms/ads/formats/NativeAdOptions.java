// Stand-in for Google Mobile Ads' NativeAdOptions (Builder.a(VideoOptions) = video options, Builder.a() = build).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {

        public Builder a(VideoOptions options) {
            return this;
        }

        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
