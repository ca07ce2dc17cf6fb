/*
 * Exposes advertising settings as interface constants. Each is read once, when the interface first
 * initializes, through one shared PrefsHelper under a preference name, with a built-in fallback
 * string passed as the second argument.
 */
package constants;

import app.music.PrefsHelper;

import com.jalteren.wakadinali.songs.App;

public interface AdConfig {

  /**
   * Built from App.getAppContext() during interface initialization, so the first field access must
   * come after the App instance exists.
   */
  static final PrefsHelper configReader = new PrefsHelper(App.getAppContext());

  final String keywordsAdmob = configReader.getString("keywords_admob", "New,Loans,Credit,Lawyer,Degree,Hosting,Claim,Trading,Software,Treatment");

  final String admobOpenAdsId = configReader.getString("admob_open_ads", "ca-app-pub-3940256099942544/3419835294");

  final String admobBannerId = configReader.getString("admob_banner", "ca-app-pub-3940256099942544/6300978111");

  final String admobInterstitialId = configReader.getString("admob_interstitial", "ca-app-pub-3940256099942544/1033173712");

  final String applovinBannerId = configReader.getString("applovin_banner", "YOUR_APPLOVIN_BANNER_ID");

  final String applovinInterstitialId = configReader.getString("applovin_interstitial", "YOUR_APPLOVIN_INTERSTITIAL_ID");
}
