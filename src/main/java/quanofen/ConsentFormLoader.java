/*
 * Receives a loaded consent form and shows it only while the consent status read from the manager
 * is REQUIRED. It passes itself to the dismissal listener, so the manager, activity and callback
 * carry into the next round. Once the status is anything else, the callback completes and the
 * show, dismiss and reload cycle ends.
 */
package quanofen;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import constants.AdCompletionCallback;

class ConsentFormLoader implements UserMessagingPlatform.OnConsentFormLoadSuccessListener{
    final ConsentManager consentManager;
    final Activity activity;
    final AdCompletionCallback callback;
    ConsentFormLoader(ConsentManager consentManager, Activity activity, AdCompletionCallback callback){
        this.consentManager = consentManager;
        this.activity =activity;
        this.callback = callback;
    }
    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        if (consentManager.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, new ConsentFormDismissedListener(this));
        } else if (callback != null) {
            // No form to show any more, so the consent flow is finished.
            callback.onComplete();
        }
    }
}
