/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that loads and shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
