/*
 * Stand-in for Google's User Messaging Platform (not served): called members only. Consent
 * starts REQUIRED with a form available; a shown form, once dismissed, leaves it OBTAINED. As the
 * real one, an update or a form load fails while the device is offline. Events come on the main
 * looper; the status is kept in the app's preferences.
 */
package com.google.android.ump;

/**
 * No code or message, unlike the SDK's FormError.
 */
public class FormError {
}
