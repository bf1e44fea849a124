// Stand-in for Google Mobile Ads' AdSize under its shrunk field names: a width and height in dp (width -1: full width).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize b = new AdSize(468, 60);
    public static final AdSize c = new AdSize(320, 100);
    public static final AdSize d = new AdSize(728, 90);
    public static final AdSize e = new AdSize(300, 250);
    public static final AdSize g = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
