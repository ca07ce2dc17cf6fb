/*
 * Receives the completion callback from MobileAds.initialize in App; it keeps the App but takes no
 * action when setup ends.
 */
package com.jalteren.wakadinali.songs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

final class AdInitListener implements OnInitializationCompleteListener {
	final App app;

	AdInitListener(App app) {
		this.app = app;
	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
