/*
 * On each dismissal this asks the loader's ConsentManager to load the form again with the same
 * activity and callback, and the form reappears while consent stays required.
 */
package quanofen;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener{
    final ConsentFormLoader loader;
    ConsentFormDismissedListener(ConsentFormLoader loader){
        this.loader = loader;
    }
    @Override
    public void onConsentFormDismissed(FormError formError) {
        loader.consentManager.showConsentForm(loader.activity,loader.callback);
    }
}
