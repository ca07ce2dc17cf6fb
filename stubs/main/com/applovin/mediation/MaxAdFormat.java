/*
 * Stand-in for the AppLovin MAX SDK (not reachable here): called members only. An interstitial is
 * ready once loaded, and showing it shows nothing and reports displayed, then hidden, on the main
 * looper; a banner loads and shows nothing.
 */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

    private final int width, height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Always 320 by 50 here; the SDK adapts the size to the screen width.
        return new AppLovinSdkUtils.Size(width, height);
    }
}
