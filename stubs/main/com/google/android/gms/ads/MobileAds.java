/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports initialization complete on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes with an empty status, unlike the SDK, which lists each adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Posts to the main looper, as the SDK reports its events there. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
