/*
 * Fetches the ad configuration JSON from configUrl with Volley and saves its fields to the default
 * preferences. loadConfig sends a GET request whose listener parses the response into the instance
 * fields and then calls saveConfig, which writes those fields through PrefsHelper and runs the
 * callback. The fields are filled only inside the listener, so saveConfig has to follow the parse,
 * and the public redirectUrl and versionCode hold response values only after the listener has read
 * them.
 */
package app.music;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.jalteren.wakadinali.songs.App;

import constants.AdCompletionCallback;
import constants.AdsConstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager implements AdsConstants {
   private Context context;
   private PrefsHelper prefs;

   /**
    * versionCode stays 0 until the listener parses version_code.
    */
   public String redirectUrl;
   public int versionCode;

   /**
    * Staging fields that the listener fills and saveConfig writes, mostly under a preference key
    * equal to their JSON key, e.g. admobBanner from and to "admob_banner"; moreData holds the
    * more_app array as text under "more_data".
    */
   private String adsType;
   private String admobAppId;
   private String admobOpenAds;
   private String admobBanner;
   private String admobInterstitial;
   private String applovinBanner;
   private String applovinInterstitial;
   private String keywordsYoutube;
   private String keywordsAdmob;
   private String moreData;


   public AdsManager(Context context){
      this.context = context;
      this.prefs = new PrefsHelper(context);
   }

   /**
    * Runs only after the listener has read every field, so each preference written here comes from
    * the same response.
    */
   private void saveConfig(AdCompletionCallback callback){
      prefs.putString("ads_type", adsType);
      prefs.putString("keywords_youtube", keywordsYoutube);
      prefs.putString("keywords_admob", keywordsAdmob);
      prefs.putInt("version_code", versionCode);
      prefs.putString("redirect_to",redirectUrl);

      prefs.putString("admob_app_id", admobAppId);
      prefs.putString("admob_open_ads", admobOpenAds);
      prefs.putString("admob_banner", admobBanner);
      prefs.putString("admob_interstitial", admobInterstitial);
      prefs.putString("applovin_banner", applovinBanner);
      prefs.putString("applovin_interstitial", applovinInterstitial);
      prefs.putString("more_data", moreData);

      // Puts admobAppId into the metaData Bundle of an ApplicationInfo fetched for this call.
      // metaData is null when the manifest declares no meta-data, which the NullPointerException
      // catch covers; either failure is only logged, and the callback still runs.
      try {
         ApplicationInfo ai = App.getAppContext().getPackageManager().getApplicationInfo(App.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
         Bundle bundle = ai.metaData;
         bundle.putString("com.google.android.gms.ads.APPLICATION_ID", admobAppId);
      } catch (PackageManager.NameNotFoundException e) {
         Log.d("Ads Err", "Failed to load meta-data, NameNotFound: " + e.getMessage());
      } catch (NullPointerException e) {
         Log.d("Ads Err", "Failed to load meta-data, NullPointer: " + e.getMessage());
      }

      if(callback != null){
         callback.onComplete();
      }
   }

   /**
    * The callback runs after a response parses fully, and also when the request fails or the
    * response lacks a key; redirectUrl then stays null unless it was read.
    */
   public void loadConfig(AdCompletionCallback callback){
      RequestQueue queue = Volley.newRequestQueue(App.getAppContext());

      // Formulate the request
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, configUrl,null,
         new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response){
               try {
                  // Expects config and ads_data arrays each with an object at index 0, plus a
                  // more_app array; a missing key or an empty array throws JSONException and skips
                  // saveConfig.
                  JSONArray configJson = response.getJSONArray("config");
                  JSONObject dataJson = configJson.getJSONObject(0);
                  /**GET DATA ADS*/
                  adsType = dataJson.getString("ads_type");
                  keywordsYoutube = dataJson.getString("keywords_youtube");
                  keywordsAdmob = dataJson.getString("keywords_admob");
                  // version_code arrives as a string, e.g. "42" gives 42; a non-numeric value
                  // throws NumberFormatException, caught below, and the fields read before it stay
                  // set on this object but are not saved.
                  versionCode = Integer.parseInt(dataJson.getString("version_code"));
                  redirectUrl = dataJson.getString("redirect_to");

                  /**GET DATA ADMOB*/
                  JSONArray adsData = response.getJSONArray("ads_data");
                  JSONObject dataAds = adsData.getJSONObject(0);

                  admobAppId = dataAds.getString("admob_app_id");
                  admobOpenAds = dataAds.getString("admob_open_ads");
                  admobBanner = dataAds.getString("admob_banner");
                  admobInterstitial = dataAds.getString("admob_interstitial");
                  applovinBanner = dataAds.getString("applovin_banner");
                  applovinInterstitial = dataAds.getString("applovin_interstitial");

                  //Save all data to prefs
                  JSONArray jsonMoreApp = response.getJSONArray("more_app");
                  moreData = jsonMoreApp.toString();
                  saveConfig(callback);
               } catch (JSONException | NumberFormatException e) {
                  e.printStackTrace();
                  if (callback != null) {
                     callback.onComplete();
                  }
               }
            }
         }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (callback != null) {
               callback.onComplete();
            }
         }
      });
      if (request.getCacheEntry() != null) {
         request.getCacheEntry().isExpired();
         request.getCacheEntry().refreshNeeded();
      }
      // Clears the disk cache behind this queue before the request joins it, so a stored copy of
      // an earlier config response is dropped rather than reused.
      queue.getCache().clear();

      // Start the request
      queue.add(request);
   }
}
