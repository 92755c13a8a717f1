/*
 * Watches the app's activity lifecycle and tells a registered Callback when the app seems to have
 * left the foreground or gone idle. Each resume stores the activity weakly as the current one. A
 * pause posts a PauseCheckTask on the main looper after a configurable delay. A resume within that
 * delay removes it and posts a StopCheckTask after the same delay. The resumed and paused flags,
 * set by these two paths, decide whether the pause check reports onBackground or onInactive.
 * Callers get the singleton, call registerCallbacks and set a Callback.
 */
package com.simple.mpsdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    /**
     * Rises on each started activity and falls on each stopped one.
     */
    private AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Weak so a finished activity can still be garbage collected; it is handed as-is to
     * Callback.onInactive.
     */
    private WeakReference<Activity> currentActivityRef = null;
    private Context appContext;
    private Callback callback;
    private final Object lock = new Object();
    /**
     * The pause check clears this after reporting onBackground, and every resume sets it again. So
     * one background period yields one onBackground, and a further pause check before a resume
     * reports onInactive instead.
     */
    private boolean resumed = true;
    /**
     * True from a pause until the next resume.
     */
    private boolean paused = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending pause check, kept so a later pause or a resume can remove it before it runs.
     */
    private Runnable delayedCheck;
    /**
     * A single reused task, so removeCallbacks on it drops the earlier posting before each resume
     * reposts it.
     */
    private StopCheckTask stopCheck = new StopCheckTask();

    /**
     * Keeps only the application context so no activity is retained; with a null context
     * appContext stays null and registerCallbacks registers nothing.
     */
    private ActivityTracker(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    private static void createInstance(Context context) {
        synchronized (ActivityTracker.class) {
            if (instance == null) {
                instance = new ActivityTracker(context);
            }
        }
    }

    /**
     * The context passed on the first call builds the singleton; contexts passed later are
     * ignored.
     */
    public static ActivityTracker getInstance(Context context) {
        synchronized (ActivityTracker.class) {
            if (instance == null) {
                createInstance(context);
            }
        }
        return instance;
    }

    /**
     * Parses the DataManager value as milliseconds: "1200" gives 1200, while an empty or
     * non-numeric value such as "1.5s" falls back to 500.
     */
    private long getDelayMillis() {
        String config = DataManager.getInstance(appContext).resolveValue(MpStringDecoder.decode(""));
        if (!TextUtils.isEmpty(config)) {
            try {
                return Long.parseLong(config);
            } catch (Exception ignore) {
            }
        }
        return 500;
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef != null) {
            return currentActivityRef.get();
        }
        return null;
    }

    public void registerCallbacks() {
        try {
            // Only an Application context can register. Removing this listener first means
            // repeated calls leave one registration instead of delivering every event twice.
            if (appContext instanceof Application) {
                ((Application) appContext).unregisterActivityLifecycleCallbacks(this);
                ((Application) appContext).registerActivityLifecycleCallbacks(this);
            }
        } catch (Exception | Error e) {
            // Failures, Errors included, are logged and not rethrown.
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount != null) {
            startedCount.incrementAndGet();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference<Activity>(activity);
        // Resuming within the delay keeps the pending pause check from running.
        cancelBackgroundCheck();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause alone isn't treated as background; the check waits the delay so the next
        // activity has time to resume.
        scheduleBackgroundCheck();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount != null) {
            startedCount.decrementAndGet();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    void scheduleBackgroundCheck() {
        paused = true;
        // Drops an earlier check so two quick pauses give one check, timed from the latest pause:
        // with the default 500 ms, a pause at t=0 and no resume fires it at t=500.
        if (delayedCheck != null) {
            mainHandler.removeCallbacks(delayedCheck);
        }
        delayedCheck = new PauseCheckTask(this);
        mainHandler.postDelayed(delayedCheck, getDelayMillis());
    }

    void cancelBackgroundCheck() {
        // Restoring resumed lets the next pause check report onBackground again after an earlier
        // one.
        resumed = true;
        paused = false;
        if (delayedCheck != null) {
            mainHandler.removeCallbacks(delayedCheck);
        }
        // Shares the lock with PauseCheckTask.run, so this flag read and reposting can't overlap a
        // running pause check.
        synchronized (lock) {
            if (resumed) {
                // Removing first keeps one pending stop check, reset to a full delay on each
                // resume.
                mainHandler.removeCallbacks(stopCheck);
                mainHandler.postDelayed(stopCheck, getDelayMillis());
            }
        }
    }

    /**
     * Only one callback is held; with none set, the checks still run but notify nobody.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 判断是否在后台
     */
    final class PauseCheckTask implements Runnable {
        final ActivityTracker owner;

        PauseCheckTask(ActivityTracker owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            synchronized (owner.lock) {
                // Both flags true means no resume followed the pause and no onBackground has fired
                // since the last resume.
                if (owner.resumed && owner.paused) {
                    owner.resumed = false;
                    if (callback != null) {
                        callback.onBackground();
                    }
                } else {
                    // Otherwise, such as a second pause check after onBackground with no resume
                    // between, the listener gets onInactive.
                    if (callback != null) {
                        callback.onInactive(currentActivityRef);
                    }
                }
            }
        }
    }

    /**
     * Posted after every resume; it reports onInactive without reading the flags or taking the
     * lock.
     */
    final class StopCheckTask implements Runnable {
        @Override
        public void run() {
            if (callback != null) {
                callback.onInactive(currentActivityRef);
            }
        }
    }

    /**
     * Both methods are called on the main thread, since every task is posted to the main looper's
     * handler.
     */
    public interface Callback {
        void onBackground();

        /**
         * Receives the weak reference itself, so the receiver must call get() and handle null.
         */
        void onInactive(WeakReference<Activity> currentActivityRef);
    }
}
