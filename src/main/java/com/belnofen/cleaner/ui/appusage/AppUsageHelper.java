/*
 * Leads the user to grant usage-access permission. checkAndGuide shows a GuideDialog when access
 * is missing and a remote flag allows it. On confirm, requestUsageAccess opens the system settings
 * screen, overlays a guide activity after 500 ms, and polls every 200 ms until access is granted.
 * Static state shared across calls is two timer Disposables and the hasPrompted flag. The
 * callback's onDone runs only when the user declines, the guide isn't needed, or no activity can
 * handle the settings intent. It is not called after the user grants access from settings.
 */
package com.belnofen.cleaner.ui.appusage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.permissionguide.AppUsgGuideWindowActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.litepal.R;

public class AppUsageHelper {
    private static Disposable checkTimer;
    private static Disposable startTimer;
    /**
     * Tag used for every debug log line in this class.
     */
    public static final String logTag = CleanerStringDecoder.decode("");

    public static void requestUsageAccess(FragmentActivity fragmentActivity, UsageAccessCallback usageAccessCallback, String source) {
        // A statistics event is sent before any checks, so it counts attempts, not successes.
        StatisticsReporter.onEventI(fragmentActivity);
        Intent intent = new Intent(CleanerStringDecoder.decode(""));
        // On API levels above P, a URI built from a decoded prefix and this app's package name is
        // attached so the settings screen can target this app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            intent.setData(Uri.parse(CleanerStringDecoder.decode("") + fragmentActivity.getPackageName()));
        }
        // If nothing handles the intent with data, the data is dropped and the generic intent is
        // tried in the check below.
        if (!PermissionUtils.hasExportedActivity(fragmentActivity, intent)) {
            intent.setData(null);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Only when some exported activity resolves the intent are settings opened and the timers
        // started. Otherwise the callback finishes the flow at once.
        if (PermissionUtils.hasExportedActivity(fragmentActivity, intent)) {
            startActivityForResultSafely(fragmentActivity, intent, 1);
            String guideText = fragmentActivity.getString(2131886132, new Object[]{fragmentActivity.getString(R.string.app_name)});
            Intent guideIntent = new Intent(fragmentActivity, AppUsgGuideWindowActivity.class);
            guideIntent.putExtra(CleanerStringDecoder.decode(""), guideText);
            // Stops timers left from an earlier request so that only one delay-and-poll pair runs
            // at a time.
            cancelTimers();
            // The 500 ms delay gives the settings screen time to open before the guide activity
            // slides in on top. The guide is skipped if the calling activity is already gone.
            startTimer = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                if (!PackageUtils.isActivityGone(fragmentActivity)) {
                    startActivitySafely(fragmentActivity, guideIntent);
                    fragmentActivity.overridePendingTransition(R.anim.slide_in_up, 0);
                }
                AppUsageHelper.startTimer.dispose();
            });
            // Observable.interval runs on RxJava's computation scheduler and there is no
            // observeOn, so this callback runs off the main thread. Polling stops only once access
            // is granted.
            checkTimer = Observable.interval(200L, TimeUnit.MILLISECONDS).subscribe(tick -> {
                if (!AppUsageHelper.isUsageAccessMissing(fragmentActivity)) {
                    Log.d(AppUsageHelper.logTag, CleanerStringDecoder.decode(""));
                    if (!PackageUtils.isActivityGone(fragmentActivity)) {
                        Log.d(AppUsageHelper.logTag, CleanerStringDecoder.decode(""));
                        // hasPrompted keeps a single request from reporting the grant more than
                        // once.
                        if (!AppUsageHelper.hasPrompted) {
                            AppUsageHelper.hasPrompted = true;
                            AppUsageHelper.reportShownOnce(fragmentActivity, source);
                        }
                    }
                    AppUsageHelper.checkTimer.dispose();
                }
            });
        } else if (usageAccessCallback != null) {
            usageAccessCallback.onDone();
        }
    }

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    /**
     * Preference key that records that a grant has already been reported.
     */
    public static final String shownKey = CleanerStringDecoder.decode("");
    /**
     * Reset before each guide dialog so the next successful poll can report again.
     */
    private static boolean hasPrompted = false;

    public static void checkAndGuide(FragmentActivity fragmentActivity, UsageAccessCallback usageAccessCallback, String source) {
        if (shouldShowGuide(fragmentActivity)) {
            hasPrompted = false;
            GuideDialog guideDialog = new GuideDialog(fragmentActivity);
            // Confirm continues to the settings flow. Decline ends the flow through onDone.
            guideDialog.setResultListener((confirmed -> {
                if (confirmed) {
                    requestUsageAccess(fragmentActivity, usageAccessCallback, source);
                } else if (usageAccessCallback != null) {
                    usageAccessCallback.onDone();
                }
            }));
            guideDialog.show();
            reportGuideEvent(fragmentActivity, source);
            return;
        }
        // When no guide is needed, access may already be granted, so the one-time report is
        // attempted before finishing.
        reportShownOnce(fragmentActivity, source);
        if (usageAccessCallback != null) {
            usageAccessCallback.onDone();
        }
    }

    public static boolean shouldShowGuide(Context context) {
        // The remote flag defaults to true, so the guide appears whenever access is missing unless
        // remote config turns it off.
        return isUsageAccessMissing(context) && RemoteConfig.getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), true);
    }

    public static boolean isUsageAccessMissing(Context context) {
        // Below API 22 this always returns false, so access counts as present there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !PermissionUtils.isAppOpAllowed(context)) {
            return true;
        }
        return false;
    }

    public static void reportShownOnce(Context context, String source) {
        Log.d(logTag, CleanerStringDecoder.decode("") + source);
        // The preference acts as a one-time gate. It is written only when access is really
        // granted, so calls made while access is missing leave it open.
        if (!AppPreferences.getInstance().getBoolean(shownKey)) {
            if (!isUsageAccessMissing(context)) {
                AppPreferences.getInstance().putBooleanApply(shownKey, true);
                StatisticsReporter.logEventPair(context, CleanerStringDecoder.decode(""), source);
            }
        }
    }

    public static void reportGuideEvent(Context context, String source) {
        Log.d(logTag, CleanerStringDecoder.decode("") + source);
        StatisticsReporter.logEventPair(context, CleanerStringDecoder.decode(""), source);
    }

    public static void cancelTimers() {
        // Null and already-disposed timers are skipped, so this can be called at any time.
        if (checkTimer != null && !checkTimer.isDisposed()) {
            checkTimer.dispose();
        }
        if (startTimer != null && !startTimer.isDisposed()) {
            startTimer.dispose();
        }
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity for a result unless the intent is null.
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Receives the end of the flow when no settings screen was left open for the user.
     */
    public interface UsageAccessCallback {
        void onDone();
    }
}
