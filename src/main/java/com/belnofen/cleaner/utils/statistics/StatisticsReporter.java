/*
 * Sends app analytics through two SDKs: initAppLog configures and starts AppLog, initCustomStats
 * sets two config entries on StatReporter, and the event methods report through StatReporter.
 * onEvent, onEventWithLabel and onEventWithParams go to reportBundleDefault after swapping a null
 * Context for BaseApp's. The onEventX helpers instead go through onNamedEvent, onLegacyEvent and
 * logEvent to StatReporter.report, with the Context unchanged. Event names and config keys are
 * static final strings set once when the class loads.
 */
package com.belnofen.cleaner.utils.statistics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.picker.Picker;
import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter {

    private static Context context;
    public static final String KEY_DEFAULT_PARAM = CleanerStringDecoder.decode("");

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    /**
     * Returns the given Context, or BaseApp's Context when it is null, so the three
     * reportBundleDefault callers never pass null; the logEvent path does not use this fallback.
     */
    private static Context _context(Context c) {
        return c == null ? BaseApp.getContext() : c;
    }



    public static void setContext(Context context) {
        StatisticsReporter.context = context;
    }

    /**
     * Every setting is applied to config before AppLog.init is called with it, and the Picker is
     * constructed from the same Application and config object.
     */
    public static void initAppLog(Application context) {
        InitConfig config = new InitConfig(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        config.setUriConfig(1);
        config.setPicker(new Picker(context, config));
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setH5CollectEnable(false);
        // Forwards SDK log messages to DebugLog at verbose level; the Throwable argument is not
        // logged.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                DebugLog.verbose(CleanerStringDecoder.decode(""), s);
            }
        });
        AppLog.init(context, config);
        Log.d(logTag, CleanerStringDecoder.decode(""));
    }


    /**
     * Sets two StatReporter config entries under the private keys keyK and keyL declared near the
     * end of the class; because this is a method, those fields are already initialized when it
     * runs.
     */
    public static void initCustomStats(Application context) {
        StatReporter.setConfig(keyK, CleanerStringDecoder.decode(""));
        StatReporter.setConfig(keyL, CleanerStringDecoder.decode(""));
    }

    public static final String defaultEvent = CleanerStringDecoder.decode("");

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    /**
     * Sends an event with no label and no params; a null Context is replaced through _context.
     */
    public static void onEvent(Context context, String event) {

        StatReporter.reportBundleDefault(_context(context), event, null, null);
    }



    public static void onEventWithLabel(Context context, String event, String label) {
        StatReporter.reportBundleDefault(_context(context), event, label, null);
    }

    /**
     * params is passed straight through, so a null map reaches reportBundleDefault as null, the
     * same as onEvent.
     */
    public static void onEventWithParams(Context context, String event, HashMap<String, Object> params ) {
        StatReporter.reportBundleDefault(_context(context), event, null, params);
    }

    /**
     * Reports defaultEvent as the label of a legacy event, by way of onNamedEvent.
     */
    public static void onDefaultEvent(Context context) {
        onNamedEvent(context, defaultEvent);
    }

    public final static String eventC = CleanerStringDecoder.decode("");
    /**
     * Calls onLegacyEvent with an empty string as the event and name as the label, so each
     * onEventX helper reports its constant as the label; for example onEventD(ctx) ends in
     * logEvent(ctx, eventD, "", null).
     */
    public static void onNamedEvent(Context context, String name) {
        onLegacyEvent(context, "", name);
    }

    @Deprecated
    public static void onLegacyEvent(Context context, String event, String label) {
        logEvent(context, label, event, null);
    }


    /**
     * Writes label, event and items to the verbose debug log, then calls StatReporter.report;
     * context is passed unchanged, so a null Context is not replaced here.
     */
    public static void logEvent(Context context, String label, String event, Map<String, Object> items) {
        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + label + CleanerStringDecoder.decode("")+ event + CleanerStringDecoder.decode("")+ items);
        StatReporter.report(context, label, event, items);
    }

    /**
     * eventH is declared further down; the method can still read it because class initialization
     * completes before any static method runs.
     */
    public static void onEventH(Context context) {
        onNamedEvent(context, eventH);
    }

    public final static String eventD = CleanerStringDecoder.decode("");
    public static void onEventD(Context context) {
        onNamedEvent(context, eventD);
    }

    /**
     * Event names for the onEventX helpers, each set once at class load and reported as the label
     * of a legacy event.
     */
    public final static String eventE = CleanerStringDecoder.decode("");
    public final static String eventF = CleanerStringDecoder.decode("");
    public final static String eventG = CleanerStringDecoder.decode("");
    public final static String eventH = CleanerStringDecoder.decode("");
    public final static String eventI = CleanerStringDecoder.decode("");
    public final static String eventJ = CleanerStringDecoder.decode("");

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    public static void onEventG(Context context) {
        onNamedEvent(context, eventG);
    }

    public static void onEventI(Context context) {
        onNamedEvent(context, eventI);
    }
    public static void onEventJ(Context context) {
        onNamedEvent(context, eventJ);
    }

    /**
     * Passes its strings to logEvent in the order given, so event fills logEvent's label parameter
     * and label fills its event parameter.
     */
    public static void logEventPair(Context context, String event, String label) {
        logEvent(context, event, label, null);
    }

    public static void onEventC(Context context) {
        onNamedEvent(context, eventC);
    }

    public static void onEventE(Context context) {
        onNamedEvent(context, eventE);
    }

    public static void onEventF(Context context) {
        onNamedEvent(context, eventF);
    }



    /**
     * Config keys used only by initCustomStats.
     */
    private static final String keyK = CleanerStringDecoder.decode("");

    private static final String keyL = CleanerStringDecoder.decode("");
    /**
     * Tag for the Log.d call at the end of initAppLog.
     */
    private static final String logTag = CleanerStringDecoder.decode("");


    /**
     * Puts jsonValue into a new JSONObject under KEY_DEFAULT_PARAM; a JSONException is caught and
     * its stack trace printed rather than thrown.
     */
    public static void putJsonField(String other, String jsonValue) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_DEFAULT_PARAM, jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
