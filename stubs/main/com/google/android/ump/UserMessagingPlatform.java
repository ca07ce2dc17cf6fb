/*
 * Stand-in for Google's User Messaging Platform (not served): called members only. Consent
 * starts REQUIRED with a form available; a shown form, once dismissed, leaves it OBTAINED. As the
 * real one, an update or a form load fails while the device is offline. Events come on the main
 * looper; the status is kept in the app's preferences.
 */
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        ConsentInformation info = new ConsentInformation(context);
        boolean online = info.online();
        ConsentInformation.post(() -> {
            if (online) success.onConsentFormLoadSuccess(new ConsentForm(info));
            else failure.onConsentFormLoadFailure(new FormError());
        });
    }
}
