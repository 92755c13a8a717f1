// Stand-in for SafeDK's build-time instrumentation logger (com.safedk.android.utils.Logger). It records nothing.
package com.safedk.android.utils;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
    }
}
