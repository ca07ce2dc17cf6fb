/*
 * Stand-in for SafeDK (not served), whose calls the ad SDK instrumentation adds: called members only.
 */
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
