// Stand-in for Google Mobile Ads' AdSize: only SMART_BANNER (full width, 50 dp tall) is used.
package com.google.android.gms.ads;

public final class AdSize {
    /** Width -1 means "match the parent's width". Height is in dp. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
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
