/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner: the given width, a height of about a sixth of it, 50 dp to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
