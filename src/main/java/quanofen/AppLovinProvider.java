/*
 * Loads and shows AppLovin MAX banners and interstitials. The constructor selects MAX mediation
 * and starts SDK initialization without waiting for it to finish. The listener made in
 * loadInterstitial completes whatever callback showInterstitial last stored. Because
 * interstitialAd is null until loadInterstitial runs, showInterstitial needs that call to have
 * happened first.
 */
package quanofen;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import constants.AdCompletionCallback;
import constants.AdConfig;

public class AppLovinProvider implements AdConfig {

    private MaxAdView bannerView;
    private MaxInterstitialAd interstitialAd;
    private AdCompletionCallback callback;
    private Activity activity;

    public AppLovinProvider(Activity activity) {
        this.activity = activity;
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });
    }

    public void showBanner(Activity activity, FrameLayout container) {
        // A new banner view is made and added on every call, and this method does not remove
        // earlier ones.
        bannerView = new MaxAdView(applovinBannerId, activity);

        // The height comes from the MAX adaptive banner size in dp and is converted to pixels for
        // the layout, while the width fills the container.
        final int pubHeightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        final int pubHeightPx = AppLovinSdkUtils.dpToPx(activity, pubHeightDp);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pubHeightPx));
        bannerView.setExtraParameter("adaptive_banner", "true");
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(bannerView);
        bannerView.loadAd();
    }

    public void loadInterstitial(Activity activity) {
        // Each call replaces interstitialAd with a new object and listener, and isReady in
        // showInterstitial checks only the latest one.
        interstitialAd = new MaxInterstitialAd(applovinInterstitialId, activity);
        // The listener reads the callback field when an event fires, so it completes whichever
        // callback the latest showInterstitial stored, once: a completed callback is cleared.
        // Load failures complete it as well while one is waiting.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Neither display failure nor hide starts a new load. Loads begin only in
                // loadInterstitial, which the not-ready branch of showInterstitial calls.
                callback.onComplete();
                callback = null;

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                callback.onComplete();
                callback = null;
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (callback != null) {
                    callback.onComplete();
                    callback = null;
                }
            }
        });
        interstitialAd.loadAd();
    }

    public void showInterstitial(final Activity activity, final AdCompletionCallback callback) {
        // The callback is stored before showing, so the listener can complete it when the ad is
        // hidden or fails to display.
        this.callback = callback;
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            // The callback is cleared after completing, so a load failure from the fresh load
            // below finds it null and does not complete it a second time.
            this.callback.onComplete();
            this.callback = null;
            loadInterstitial(activity);
        }
    }
}
