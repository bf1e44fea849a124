// Stand-in for Google Mobile Ads' PublisherAdRequest (Builder.a = build): a request with no targeting.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    public static final class Builder {

        public PublisherAdRequest a() {
            return new PublisherAdRequest();
        }
    }
}
