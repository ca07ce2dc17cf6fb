/*
 * Stand-in for the Google Mobile Ads SDK (not reachable here): called members only.
 */
package com.google.ads.mediation.admob;

/** Names the adapter whose network extras a request carries. */
public class AdMobAdapter {
}
