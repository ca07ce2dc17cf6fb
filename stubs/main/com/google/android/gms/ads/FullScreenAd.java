/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** A loaded full-screen ad: showing it shows nothing and reports shown, then dismissed. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // The callback is read when the events run: callers may set it after show.
        MobileAds.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
        // Dismissal follows showing at once; the SDK waits for the user to close the ad.
        MobileAds.post(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
