/*
 * Keeps process-wide Firebase Remote Config and Analytics instances in static fields and wraps
 * fetching, reading and user-property calls on them. RemoteConfigHolder.initialize must run before
 * fetch or getValue, because both dereference the static config field. fetch hands off to
 * ThreadHelper, requests a fetch with a one-hour cache expiry, and on success calls
 * fetchAndActivate and reports its outcome through FetchCallback; on failure it reports false.
 * AnalyticsHolder.init sets the analytics instance once, and setUserProperty requires that first.
 */
package com.belnofen.cleaner.utils.remoteconf;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.thread.ThreadHelper;

public class RemoteConfigManager {
    private static final String TAG = "";
    public static class RemoteConfigHolder {
        /**
         * Set by initialize and null until then.
         */
        private static FirebaseRemoteConfig config;
        /**
         * Seconds passed to fetch as the cache expiry; 60 * 60 = 3600, one hour.
         */
        private static long cacheExpiry;

        public static void initialize(Context context) {

            RemoteConfigHolder.config = FirebaseRemoteConfig.getInstance();
            // Default settings are built with no overrides and applied asynchronously, so
            // initialize does not wait for them.
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .build();
            RemoteConfigHolder.config.setConfigSettingsAsync(configSettings);
            RemoteConfigHolder.cacheExpiry = 60 * 60;
            DebugLog.warn(TAG, CleanerStringDecoder.decode("") + RemoteConfigHolder.config);
        }

        /**
         * Fetches the remote config and will call the result handler with success or failure
         */
        public static void fetch(@NonNull final FetchCallback callback) {

            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // Listeners added without an executor run on the main thread under the Tasks
                    // API, which matches the @MainThread mark on FetchCallback.
                    RemoteConfigHolder.config
                            .fetch(RemoteConfigHolder.cacheExpiry)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                    Task<Boolean> fatchAndActivate = null;
                                    if (task.isSuccessful()) {
                                        // After a successful fetch, fetchAndActivate is started,
                                        // and the callback later receives its outcome.
                                        fatchAndActivate = RemoteConfigHolder.config.fetchAndActivate();
                                        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + fatchAndActivate);
                                    } else {
                                        Exception e = task.getException();
                                        DebugLog.errorWithThrowable(TAG, CleanerStringDecoder.decode(""), e);

                                        if (e instanceof FirebaseRemoteConfigFetchThrottledException) {
                                            long currentTime = System.currentTimeMillis();
                                            // Remaining throttle time in whole seconds, e.g. an
                                            // end of 1000000 ms at a current time of 940500 gives
                                            // 59500 / 1000 = 59. It is logged through info, which
                                            // writes nothing.
                                            long remain =  (((FirebaseRemoteConfigFetchThrottledException) task.getException()).getThrottleEndTimeMillis() - currentTime)/1000/*s*/ ;
                                            DebugLog.info(TAG, CleanerStringDecoder.decode("") + remain + CleanerStringDecoder.decode(""));
                                        }
                                    }

                                    // fetchAndActivate stays null only on the failure path, so the
                                    // callback gets false and nothing is activated.
                                    if (fatchAndActivate == null) {
                                        callback.onResult(false);
                                    } else {
                                        // Reports whether fetchAndActivate completed without
                                        // error; the task's Boolean result is not used.
                                        fatchAndActivate.addOnCompleteListener(activated -> callback.onResult(activated.isSuccessful()));
                                    }
                                }
                            });
                }
            });

        }

        /**
         * Reads the value of a configuration parameter specified by key
         */
        public static FirebaseRemoteConfigValue getValue(@NonNull String key) throws Exception {
            // Throws NullPointerException if initialize has not run; readRemoteValue catches it.
            return RemoteConfigHolder.config.getValue(key);
        }
    }

    public interface FetchCallback {
        @MainThread
        void onResult(boolean success);
    }

    public static class AnalyticsHolder {
        private static FirebaseAnalytics analytics;
        /**
         * Guards setUserProperty and is set only when init received a non-null context.
         */
        private static boolean initialized;

        /**
         * Does nothing on a later call or on a null context, so the first non-null context wins.
         */
        public static void init(Context context) {
            if (AnalyticsHolder.analytics == null) {
                if(context != null){
                    AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(context);
                    DebugLog.warn(TAG, CleanerStringDecoder.decode("") + AnalyticsHolder.analytics);
                    AnalyticsHolder.initialized = true;
                }
            }
        }

        /**
         * Throws IllegalStateException until init has succeeded. The key and value are logged
         * first, even on that path.
         */
        public static void setUserProperty(@NonNull final String key, @NonNull final String value) {
            DebugLog.debug(TAG, CleanerStringDecoder.decode("") + key + CleanerStringDecoder.decode("") + value);

            if (!AnalyticsHolder.initialized) {
                throw new IllegalStateException(CleanerStringDecoder.decode(""));
            } else {
                AnalyticsHolder.analytics.setUserProperty(key, value);
            }
        }

    }
}
