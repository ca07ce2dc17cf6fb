/*
 * Stand-in for Google's User Messaging Platform (not served): called members only. Consent
 * starts REQUIRED with a form available; a shown form, once dismissed, leaves it OBTAINED. As the
 * real one, an update or a form load fails while the device is offline. Events come on the main
 * looper; the status is kept in the app's preferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final Context context;
    private final SharedPreferences store;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
        this.store = this.context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    boolean online() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    void setConsentStatus(int status) {
        store.edit().putInt("status", status).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        boolean online = online();
        post(() -> {
            // The params argument is never read.
            if (online) success.onConsentInfoUpdateSuccess();
            else failure.onConsentInfoUpdateFailure(new FormError());
        });
    }

    public int getConsentStatus() {
        // Defaults to REQUIRED, while the real SDK reports UNKNOWN before any update.
        return store.getInt("status", ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        // Always true, whereas the real SDK reports a form only after an update finds one.
        return true;
    }
}
