/*
 * Stand-in for SafeDK (not served), whose calls the ad SDK instrumentation adds: called members only.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
