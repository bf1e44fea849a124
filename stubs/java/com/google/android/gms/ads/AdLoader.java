// Stand-in for Google Mobile Ads' AdLoader under its shrunk names (Builder.a = listener, options, build; a = load):
// a load with a unit id hands a native ad to the loaded listener after a post on the main looper, one without fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.f;

public final class AdLoader {

    private final String unitId;
    private final f.OnLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        unitId = builder.unitId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void a(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
                    }
                } else if (loadedListener != null) {
                    loadedListener.onLoaded(new f(unitId));
                }
            }
        });
    }

    public static final class Builder {

        private final String unitId;
        private f.OnLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder a(f.OnLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder a(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder a(NativeAdOptions options) {
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
