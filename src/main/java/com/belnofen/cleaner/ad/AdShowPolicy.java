/*
 * Decides when ads may appear. A lifecycle observer preloads an app-open ad when the app goes to
 * the background and shows it over the decor view when the app returns. That happens only on
 * listed activities and while a remote boolean flag is on. shouldShowAd separately gates ads using
 * remote JSON config and counters kept in preferences. Those counters change only through
 * recordAdShown and the reset window, so callers must call recordAdShown after each ad for the
 * daily cap and spacing to work. reportDailyUsage sends a configured event at most once per
 * formatted date value.
 */
package com.belnofen.cleaner.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.utils.thread.ThreadHelper;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;
import com.simple.mpsdk.AdManager;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatReporter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class AdShowPolicy {
    /**
     * Preference keys are shared across the methods below; the launch-time and daily-count keys
     * together form the reset window for the cap.
     */
    private static final String lastLaunchTimeKey = CleanerStringDecoder.decode(""); 
    private static final String lastAdTimeKey = CleanerStringDecoder.decode(""); 
    private static final String dailyCountKey = CleanerStringDecoder.decode(""); 
    private static final String lastReportDateKey = CleanerStringDecoder.decode(""); 

    public static class AdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Count of started minus stopped activities; 0 means none is visible. This instance must
         * be registered before the first activity starts, or early starts go uncounted.
         */
        private int activityCount = 0;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            activityCount++;

            // 如果是第一个启动的Activity（从后台回到前台）
            if (activityCount == 1) {
                try {
                    boolean shouldShow = canShowAdOn(activity);
                    if (shouldShow) {
                        // The ad is attached to the window's root decor view, so it covers the
                        // whole activity.
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            AdManager.getInstance(activity).showAppOpenAd(CleanerStringDecoder.decode(""), (ViewGroup) decorView);
                        }
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            activityCount--;

            // 如果是最后一个停止的Activity（应用进入后台）
            if (activityCount == 0) {
                // The stopping activity is checked here, so the preload happens only when the app
                // leaves from a listed activity.
                boolean shouldShow = canShowAdOn(activity);
                if (shouldShow) {
                    AdManager.getInstance(activity).loadAppOpenAd( CleanerStringDecoder.decode(""));
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    /**
     * isActivityListed matches these by substring of the fully qualified name, so a nested class
     * such as MainActivity$Inner also qualifies.
     */
    private static final Class[] allowedActivities = new Class[]{
            MainActivity.class,
            CleanResultActivity.class,
            SecurityResultActivity.class, //自动清理结果页
    };

    static boolean canShowAdOn(Activity activity) {
        return isActivityListed(activity);
    }

    /**
     * Checks run in this order: remote switch, window reset, first-launch cooldown, daily cap,
     * spacing since the last ad. The first failing check returns false. Any exception also yields
     * false, for example unparsable config, or a missing max-count key, because getInt throws
     * where optLong returns 0.
     */
    public static boolean shouldShowAd() {

        try {

            JSONObject config = new JSONObject(fetchRemoteConfig());

            boolean flag = config.optInt(CleanerStringDecoder.decode("")) == 1;
            if (!flag) {
                DebugLog.verbose(DebugLog.TAG , CleanerStringDecoder.decode(""));
                return false;
            }

            int dailyCount = AppPreferences.getInstance().getInt( dailyCountKey);
            // A missing key reads as 0. With resetTime 0 any non-negative elapsed time passes the
            // test below, so the count resets on every call and the cap never binds.
            long resetTime = config.optLong(CleanerStringDecoder.decode(""));

            // Example: resetTime 86400000 with a stored launch time 25 hours ago gives 90000000 >=
            // 86400000, so the window restarts now and the count drops to 0.
            if ((System.currentTimeMillis() - AppPreferences.getInstance().getLongOrDefault(lastLaunchTimeKey , 0)) >= resetTime) {
                AppPreferences.getInstance().putLongApply(lastLaunchTimeKey, System.currentTimeMillis());
                AppPreferences.getInstance().putIntApply(dailyCountKey,0);
                dailyCount = 0;
            }

            long interval = config.optLong(CleanerStringDecoder.decode(""));
            // Elapsed time since first launch must reach interval; for example, 3600000 blocks ads
            // for the first hour after first launch.
            if ((System.currentTimeMillis() - AppPreferences.getInstance().getFirstLaunchTime()) < interval) {
                DebugLog.verbose(DebugLog.TAG , CleanerStringDecoder.decode(""));
                return false;
            }

            int maxCount = config.getInt(CleanerStringDecoder.decode(""));
            if (dailyCount >= maxCount) {
                DebugLog.verbose(DebugLog.TAG , CleanerStringDecoder.decode(""));
                return false;
            }

            long adInterval = config.optLong(CleanerStringDecoder.decode(""));

            // With no ad recorded yet, the stored time defaults to 0, so the elapsed time is the
            // whole epoch time and this check passes.
            if ((System.currentTimeMillis() - AppPreferences.getInstance().getLongOrDefault(lastAdTimeKey , 0)) < adInterval) {
                DebugLog.verbose(DebugLog.TAG ,  CleanerStringDecoder.decode(""));
                return false;
            }
            DebugLog.verbose(DebugLog.TAG , CleanerStringDecoder.decode(""));
            return true;


        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The remote boolean is checked first, so a false flag blocks app-open ads on every activity.
     */
    private static boolean isActivityListed(Activity activity) {
        try {
            boolean flag = RemoteConfig.getBooleanOrFalse();
            if (!flag) {
                return false;
            }

            if (activity == null) {
                return false;
            }

            for (Class allowedActivity : allowedActivities) {
                if (activity.getClass().getName().contains(allowedActivity.getName())) {
                    return true;
                }
            }
            return false;

        } catch (Exception e) {
        }
        return false;
    }

    private static String fetchRemoteConfig() {
        return RemoteConfig.getConfigString();
    }

    public static void reportDailyUsage(final Context context) {
        // Runs through ThreadHelper.post; any exception inside, including a JSON parse failure,
        // silently skips the report.
        ThreadHelper.post(() -> {
            try {
                DebugLog.verbose(DebugLog.TAG , CleanerStringDecoder.decode(""));
                String config = fetchRemoteConfig();
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(config);
                String reportEvent = jsonObject.optString(CleanerStringDecoder.decode(""));
                if (TextUtils.isEmpty(reportEvent)) {
                    return;
                }

                SimpleDateFormat formatter = new SimpleDateFormat(CleanerStringDecoder.decode(""), Locale.getDefault());
                String currentDate = formatter.format(System.currentTimeMillis());

                // The date is stored before reporting, so each formatted value is reported at most
                // once even if a report throws; the same event goes to both reporters.
                if (!TextUtils.equals(currentDate, AppPreferences.getInstance().getStringValue(lastReportDateKey))) {
                    AppPreferences.getInstance().putStringApply( lastReportDateKey, currentDate);
                    StatReporter.reportBundleDefault(context, reportEvent, null, null);
                    StatReporter.reportBundleAltDefault(context, reportEvent, null, null);
                }
            } catch (Exception e) {
            }
        });
    }

    /**
     * Counterpart of shouldShowAd: bumps the daily count and stamps the last-ad time that its cap
     * and spacing checks read.
     */
    public static void recordAdShown() {
        DebugLog.verbose(DebugLog.TAG ,CleanerStringDecoder.decode(""));
        AppPreferences.getInstance().putLongApply( lastAdTimeKey, System.currentTimeMillis());
        AppPreferences.getInstance().putIntApply(dailyCountKey, AppPreferences.getInstance().getInt(dailyCountKey) + 1);
    }
}
