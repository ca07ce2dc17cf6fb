/*
 * Stand-in for the AppLovin MAX SDK (not reachable here): called members only. An interstitial is
 * ready once loaded, and showing it shows nothing and reports displayed, then hidden, on the main
 * looper; a banner loads and shows nothing.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static class Size {
        private final int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
