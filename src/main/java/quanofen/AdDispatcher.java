/*
 * Routes ad calls by a provider code: "1" goes to an AdMobProvider, "2" goes to an
 * AppLovinProvider, and for interstitials "0" completes the callback at once. Providers are kept
 * in fields, so later calls reuse whichever provider the latest creating call made. Only
 * showBannerFor creates applovinProvider, so it must run before loadInterstitialFor("2").
 */
package quanofen;

import android.app.Activity;
import android.widget.FrameLayout;

import constants.AdCompletionCallback;

public class AdDispatcher {
    AdMobProvider admobProvider;
    AppLovinProvider applovinProvider;
    Activity activity;

    public AdDispatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call for "1" builds a new AdMobProvider and replaces the field, so an interstitial
     * loaded through an earlier provider can no longer be reached from here.
     */
    public void loadInterstitialFor(String provider) {

        switch (provider) {
            case "1":
                admobProvider = new AdMobProvider(activity);
                admobProvider.loadInterstitial(activity);
                break;
            case "2":
                applovinProvider.loadInterstitial(activity);
                break;
        }
    }

    public void showBannerFor(String provider, FrameLayout adContainer) {

        switch (provider) {
            case "1":
                admobProvider = new AdMobProvider(activity);
                admobProvider.showBanner(activity, adContainer);
                break;
            case "2":
                applovinProvider = new AppLovinProvider(activity);
                applovinProvider.showBanner(activity, adContainer);
                break;
        }
    }

    public void showInterstitialFor(String provider, AdCompletionCallback callback) {

        // No provider exists until ads were requested (Main does so only when it starts online,
        // and for "1" once consent is settled): there is no ad to show, as with "0".
        if (("1".equals(provider) && admobProvider == null) || ("2".equals(provider) && applovinProvider == null)) {
            provider = "0";
        }
        // A null provider throws in the string switch. Any code other than the three handled
        // matches no case, and the callback is never completed.
        switch (provider) {
            case "1":
                admobProvider.showInterstitial(activity, callback);
                break;
            case "2":
                applovinProvider.showInterstitial(activity, callback);
                break;
            case "0":
                callback.onComplete();
        }
    }
}
