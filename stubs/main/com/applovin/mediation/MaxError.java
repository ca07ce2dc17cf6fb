/*
 * Stand-in for the AppLovin MAX SDK (not reachable here): called members only. An interstitial is
 * ready once loaded, and showing it shows nothing and reports displayed, then hidden, on the main
 * looper; a banner loads and shows nothing.
 */
package com.applovin.mediation;

/**
 * No getCode or getMessage here, unlike the SDK's MaxError.
 */
public interface MaxError {
}
