/*
 * Keeps one process-wide Context in a static field, always storing the application context of
 * whatever Context it is given.
 */
package com.belnofen.cleaner.utils.statistics;

import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;

public class AppContextHolder {

    private static Context appContext;
    static {
        CleanerStringDecoder.decode("");
    }

    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext.getApplicationContext();
    }

}
