package com.belnofen.cleaner.utils.log;

import android.util.Log;

public class DebugLog {

    public static boolean enabled;

    /**
     * Info level; produces no output
     * @param tag Tag
     * @param msg message
     */
    public static void info(String tag, String msg) {
    }

    /**
     * Error log without lint help
     * @param tag Tag
     * @param msg message
     */
    public static void error(String tag, String msg) {
        if (enabled && (tag != null) && (msg != null)) {
            Log.e(tag, msg);
        }
    }


    public  static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled && (tag != null) && (msg != null)) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * Warn level; produces no output
     * @param tag Tag
     * @param msg message
     */
    public static void warn(String tag, String msg) {
    }

    /**
     * Verbose log without lint help
     * @param tag
     * @param msg
     */
    public static void verbose(String tag, String msg) {
        if (enabled && (tag != null) && (msg != null)) {
            Log.v(tag, msg);
        }
    }

    /**
     * Debug log without lint help
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        if (enabled && (tag != null) && (msg != null)) {
            Log.d(tag, msg);
        }
    }

}
