/*
 * Stand-in for Google's User Messaging Platform (not served): called members only. Consent
 * starts REQUIRED with a form available; a shown form, once dismissed, leaves it OBTAINED. As the
 * real one, an update or a form load fails while the device is offline. Events come on the main
 * looper; the status is kept in the app's preferences.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) {
        this.info = info;
    }

    /** Shows nothing; the user's answer obtains consent and dismisses the form. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            // Nothing waits for the user here: dismissal follows on the next main-looper turn.
            info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            listener.onConsentFormDismissed(null);
        });
    }
}
