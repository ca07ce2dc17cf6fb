/*
 * Stand-in for the AppLovin MAX SDK (not reachable here): called members only. An interstitial is
 * ready once loaded, and showing it shows nothing and reports displayed, then hidden, on the main
 * looper; a banner loads and shows nothing.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(ad());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        handler.post(() -> listener.onAdDisplayed(ad()));
        handler.post(() -> listener.onAdHidden(ad()));
    }

    private MaxAd ad() {
        return new MaxAd() {};
    }
}
