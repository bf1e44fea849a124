// Stand-in for Google Mobile Ads' shrunk native ad class f (a = destroy): its headline is the unit id that loaded it.
package com.google.android.gms.ads.formats;

public class f {

    /** Told of each native ad that a load brings. */
    public interface OnLoadedListener {
        void onLoaded(f ad);
    }

    private String headline;

    public f(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void a() {
        headline = null;
    }
}
