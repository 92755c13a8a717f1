/*
 * Times the gap between an onBackground callback and the next onInactive callback after a session
 * has started, and reports it as a stat event when the gap is short enough. startSession stores
 * the params, sets tracking, and schedules a reset on the main looper for the session timeout plus
 * one second. onBackground stamps a start time, and onInactive measures from that stamp. If the
 * gap is under the timeout, onInactive adds the span to the params, sends them through five
 * StatReporter calls and then drops them. registerListener must be called first, or the callbacks
 * never arrive.
 */
package com.simple.mpsdk.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatReporter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SessionTimer implements ActivityTracker.Callback {

    private static SessionTimer instance;
    private Context context;

    private Handler handler;
    /**
     * Ends the session: it stops tracking and clears the stamp and params, so any callback after
     * it reports nothing.
     */
    private Runnable resetTask;

    private Map<String, Object> params;
    /**
     * 0 means no stamp is pending.
     */
    private long startTime = 0;
    /**
     * Volatile because the callbacks and the main-thread reset task may touch it from different
     * threads.
     */
    private volatile boolean tracking = false;

    private SessionTimer(Context context) {
        this.context = context;

        // The reset task always runs on the main thread, whatever thread calls startSession.
        handler = new Handler(Looper.getMainLooper());
        resetTask = new Runnable() {

            @Override
            public void run() {
                tracking = false;
                startTime = 0;
                params = null;
            }
        };
    }

    private static void createInstance(Context context) {

        synchronized (SessionTimer.class) {
            if (instance == null) {
                instance = new SessionTimer(context);
            }
        }
    }

    public static SessionTimer getInstance(Context context) {

        synchronized (SessionTimer.class) {

            if (instance == null) {
                createInstance(context);
            }

            return instance;
        }
    }

    /**
     * Default 2500 ms. A numeric DataManager value overrides it, and an empty or unparsable one
     * keeps the default. For example, a value of 4000 gives a 4000 ms limit and a 5000 ms reset
     * delay.
     */
    private long getSessionTimeout() {

        long timeout = 2500L;

        String s = DataManager.getInstance(context).resolveValue(MpStringDecoder.decode(""));
        if (!TextUtils.isEmpty(s)) {
            try {
                timeout = Long.parseLong(s);
            } catch (Exception e) {
            }
        }

        return timeout;
    }

    /**
     * With the default timeout the reset fires 3500 ms after startSession, just past the longest
     * gap that could still be reported.
     */
    private long getResetDelay() {
        return getSessionTimeout() + 1000L;
    }

    /**
     * Enabled when the value is missing or empty. Boolean.parseBoolean never throws, so any
     * non-empty value other than a case-insensitive "true" disables timing.
     */
    private boolean isEnabled() {

        boolean enable = true;

        String s = DataManager.getInstance(context).resolveValue(MpStringDecoder.decode(""));
        if (!TextUtils.isEmpty(s)) {
            try {
                enable = Boolean.parseBoolean(s);
            } catch (Exception e) {
            }
        }

        return enable;
    }

    @Override
    public void onBackground() {

        DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

        // A later onBackground overwrites an earlier stamp, so the gap is measured from the most
        // recent one.
        if (isEnabled()) {
            if (tracking) {
                startTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onInactive(WeakReference<Activity> ref) {
        String currActivity = "";
        if (ref != null) {
            Activity activity = ref.get();
            if (activity != null) {
                currActivity = MpStringDecoder.decode("") + activity.getClass();
            }
        }
        DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + currActivity);

        // Example with the default 2500 ms timeout: a stamp at 10000 and onInactive at 11200 give
        // a span of 1200, which is reported. A span of 3000 is not reported. In both cases the
        // stamp is cleared, but params survive only the unreported case.
        if (isEnabled()) {
            if (tracking) {
                if (startTime > 0) {
                    long span = System.currentTimeMillis() - startTime;
                    long timeout = getSessionTimeout();
                    boolean effective = span < timeout;
                    DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + span + MpStringDecoder.decode("") + effective);

                    startTime = 0;
                    if (effective) {
                        // With no params the five reports still go out, with null params.
                        if (this.params != null) {
                            this.params.put(MpStringDecoder.decode(""), span);
                        }
                        StatReporter.reportStringsDefault(context, MpStringDecoder.decode(""), null, this.params);
                        StatReporter.reportMap(context, MpStringDecoder.decode(""), null, this.params, false);
                        StatReporter.reportBundleAltDefault(context, MpStringDecoder.decode(""), null, this.params);
                        StatReporter.reportDeclaredDefault(context, MpStringDecoder.decode(""), null, this.params);
                        StatReporter.reportBundleDefault(context, MpStringDecoder.decode(""), null, this.params);
                        DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + this.params);
                        // Dropping params limits each session to one report with data. A later
                        // quick gap reports null params until startSession runs again.
                        this.params = null;
                    }
                } else {
                    // With no stamp yet, this callback starts the measurement, and the next
                    // onInactive measures from it.
                    startTime = System.currentTimeMillis();
                }
            }
        }
    }

    public void registerListener() {

        ActivityTracker tracker = ActivityTracker.getInstance(context);
        tracker.setCallback(this);
    }

    /**
     * When timing is disabled the call is ignored and the params are not stored. A repeated call
     * replaces the params and restarts the reset countdown, because the pending reset is removed
     * before the new one is posted.
     */
    public void startSession(Map<String, Object> params) {

        if (isEnabled()) {
            this.params = params;
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

            tracking = true;
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, getResetDelay());
        }
    }

}
