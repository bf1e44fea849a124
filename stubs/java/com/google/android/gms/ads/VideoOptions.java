// Stand-in for Google Mobile Ads' VideoOptions; the stand-in plays no video.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
