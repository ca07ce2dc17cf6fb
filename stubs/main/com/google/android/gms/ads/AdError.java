/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.android.gms.ads;

/**
 * No code, domain or message here, unlike the SDK's AdError.
 */
public class AdError {
}
