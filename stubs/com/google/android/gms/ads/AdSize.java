// Stand-in for Google Mobile Ads: an ad size in dp (not the real library).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int ANCHORED_BANNER_HEIGHT_DP = 50;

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

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, ANCHORED_BANNER_HEIGHT_DP);
    }
}
