/*
 * Loads and shows AdMob banners and interstitials, sending the same ten keywords and network
 * extras with every request. A banner is added to the given container and sized to the screen
 * width. An interstitial is loaded ahead of time into interstitialAd, which showInterstitial
 * consumes. Each path that ends a show, or finds nothing loaded, completes the callback and starts
 * the next load.
 */
package quanofen;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import constants.AdCompletionCallback;
import constants.AdConfig;

public class AdMobProvider implements AdConfig {
    Activity activity;

    private AdView bannerView;
    private InterstitialAd interstitialAd;
    /**
     * Holds the comma-separated values of keywordsAdmob. Requests read indices 0 to 9, so it must
     * be non-null and hold at least ten entries whenever a request is built.
     */
    String[] keywords;

    public AdMobProvider(Activity activity) {
        this.activity = activity;
        if (keywordsAdmob != null) {
            this.keywords = keywordsAdmob.split(",");
        }
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive size. For example,
     * 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private AdSize buildAdaptiveSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    /**
     * Needs bannerView to exist already, which showBanner ensures by creating and attaching it
     * before calling this.
     */
    private void loadBanner(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword(keywords[0])
                .addKeyword(keywords[1])
                .addKeyword(keywords[2])
                .addKeyword(keywords[3])
                .addKeyword(keywords[4])
                .addKeyword(keywords[5])
                .addKeyword(keywords[6])
                .addKeyword(keywords[7])
                .addKeyword(keywords[8])
                .addKeyword(keywords[9])
                .addNetworkExtrasBundle(AdMobAdapter.class, buildExtras())
                .build();
        AdSize adaptiveSize = buildAdaptiveSize(activity);
        bannerView.setAdSize(adaptiveSize);
        bannerView.loadAd(adRequest);
    }


    private Bundle buildExtras() {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        return extras;
    }


    /**
     * The initialize listener is empty, so the banner load below does not wait for initialization
     * to finish.
     */
    public void showBanner(Activity activity, FrameLayout container) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        bannerView = new AdView(activity);
        if (admobBannerId != null) {
            bannerView.setAdUnitId(admobBannerId);
        }
        // A new AdView is added on every call, and this method does not remove views added
        // earlier.
        container.addView(bannerView);
        loadBanner(activity);
    }

    /**
     * The request repeats the banner's keywords and extras, and the ad is stored in interstitialAd
     * only when loading succeeds.
     */
    public void loadInterstitial(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword(keywords[0])
                .addKeyword(keywords[1])
                .addKeyword(keywords[2])
                .addKeyword(keywords[3])
                .addKeyword(keywords[4])
                .addKeyword(keywords[5])
                .addKeyword(keywords[6])
                .addKeyword(keywords[7])
                .addKeyword(keywords[8])
                .addKeyword(keywords[9])

                .addNetworkExtrasBundle(AdMobAdapter.class, buildExtras())
                .build();
        InterstitialAd.load(activity, admobInterstitialId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load clears the slot and starts a fresh load straight away, with no
                // delay or limit, so loading repeats until it succeeds.
                interstitialAd = null;
                loadInterstitial(activity);
            }
        });
    }

    /**
     * With an ad loaded, the ad is shown and the callback waits for dismissal or show failure.
     * With none loaded, the callback completes now and a load begins, so a later call can find an
     * ad.
     */
    public void showInterstitial(final Activity activity, final AdCompletionCallback callback) {
        if (interstitialAd != null) {
            SpecialsBridge.interstitialAdShow(interstitialAd, activity);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    callback.onComplete();
                    interstitialAd = null;
                    loadInterstitial(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    callback.onComplete();
                    interstitialAd = null;
                    loadInterstitial(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The slot is emptied as soon as the ad is on screen, so a second call before
                    // dismissal finds nothing and completes its own callback at once.
                    interstitialAd = null;
                }
            });
        } else {
            callback.onComplete();
            interstitialAd = null;
            loadInterstitial(activity);
        }
    }

}
