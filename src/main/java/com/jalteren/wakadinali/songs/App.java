/*
 * Application class that keeps its own instance as a static context, reports connectivity and
 * starts ad setup. onCreate stores appContext, reads the ads_type preference (default "2"), and
 * only when online with ads_type "1" initializes MobileAds and creates an AppOpenManager. The
 * static isOnline builds on getNetworkType and reads appContext, so Main and Splash can call it
 * once onCreate has run.
 */
package com.jalteren.wakadinali.songs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.jalteren.wakadinali.songs.ads.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import base.BaseApplication;

import app.music.PrefsHelper;

public class App extends BaseApplication {
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;
	private PrefsHelper prefs;

	// VPN connections (type 3) are treated as offline
	public static boolean isOnline() {
		// Reads appContext, so this needs App.onCreate to have set it first.
		ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) return false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (getNetworkType(connMgr) == 3) return false;
			NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
			// Only wifi or cellular transports count, so a network with neither, such as ethernet
			// alone, gives false.
			return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
		} else {
			if (getNetworkType(connMgr) == 3) return false;
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
			// Before API 23 any connected active network counts, whatever its type.
			return activeNetwork != null && activeNetwork.isConnected();
		}
	}

	// 0 = none/other, 1 = cellular, 2 = wifi, 3 = VPN
	public static int getNetworkType(ConnectivityManager connectivityManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// A null manager or no active network gives 0.
			if (connectivityManager == null) return 0;
			NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			if (nc == null) return 0;
			// Wifi is tested before cellular and VPN, so a network that has both wifi and VPN
			// transports gives 2, not 3, and isOnline counts it as online.
			if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
			if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 1;
			if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return 3;
			return 0;
		} else {
			if (connectivityManager == null) return 0;
			NetworkInfo network = connectivityManager.getActiveNetworkInfo();
			if (network == null) return 0;
			if (network.getType() == ConnectivityManager.TYPE_WIFI) return 2;
			if (network.getType() == ConnectivityManager.TYPE_MOBILE) return 1;
			if (network.getType() == ConnectivityManager.TYPE_VPN) return 3;
			return 0;
		}
	}

	/**
	 * Null until onCreate sets it.
	 */
	public static Context getAppContext() { return appContext; }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs right after the base context is attached and before onCreate, so
		// classes in secondary dex files can load from then on.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/jalteren/wakadinali/songs/App;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		super.onCreate();
		// Set before isOnline below, which reads appContext.
		appContext = this;
		prefs = new PrefsHelper(this);
		String adType = prefs.getString("ads_type", "2");

		// The ads_type default here is "2", so without a stored value no ads are initialized at
		// app start.
		if (isOnline() && adType.equals("1")) {
			MobileAds.initialize(this, new AdInitListener(this));
			new AppOpenManager(this);
		}
	}
}
