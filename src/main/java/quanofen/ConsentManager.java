/*
 * Runs the consent flow: requestConsent refreshes the consent information, then either completes
 * the callback or loads and shows the form. The form repeats through ConsentFormLoader and
 * ConsentFormDismissedListener until it is no longer required. requestConsent sets
 * consentInformation and ConsentFormLoader reads it, so requestConsent must run before
 * showConsentForm.
 */
package quanofen;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import constants.AdCompletionCallback;

public class ConsentManager {
    ConsentInformation consentInformation;

    public void requestConsent(final Activity activity,final AdCompletionCallback callback) {
        // The listener is empty, so nothing here waits for ads initialization to finish before
        // requesting consent information.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
         consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                // An available form starts the load-and-show loop. With no form available, the
                // flow is finished and the callback completes.
                if (consentInformation.isConsentFormAvailable()) {
                    showConsentForm(activity,callback);
                }
                else {
                    callback.onComplete();
                }
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError error) {
               // A failed update still completes the callback, so the caller goes on whether or
               // not the consent information could be refreshed.
               if(callback!=null){
                   callback.onComplete();
               }
            }
        });
    }

    /**
     * Each call builds a fresh ConsentFormLoader holding this manager, the activity and the
     * callback. A load failure completes the callback and ends the loop.
     */
    public void showConsentForm(final Activity activity,final AdCompletionCallback callback) {
        ConsentFormLoader onConsentFormLoadedSuccessListener = new ConsentFormLoader(this, activity, callback);
        UserMessagingPlatform.loadConsentForm(activity, onConsentFormLoadedSuccessListener,
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError error) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

}
