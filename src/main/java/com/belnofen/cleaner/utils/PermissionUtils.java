/*
 * Checks permission state for this app: whether an intent resolves to an exported activity,
 * whether the app is an enabled notification listener, and whether an AppOps operation is allowed
 * for its own uid and package. The listener check reads the secure setting named by
 * listenersSettingKey, which is assigned when the class loads. The AppOps check logs failures
 * through DebugLog under logTag.
 */
package com.belnofen.cleaner.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.log.DebugLog;

public class PermissionUtils {

    private static final String logTag = CleanerStringDecoder.decode("");
    public static final String listenersSettingKey;

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        listenersSettingKey = CleanerStringDecoder.decode("");
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities accepting CATEGORY_DEFAULT. The first
     * exported match answers true, and an empty result gives false.
     */
    public static boolean hasExportedActivity(Context context, Intent intent) {
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null && activityInfo.exported) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前应用是否获取了通知读取权限（监控通知）
     *
     * @return true：已经有权限；false：没有权限
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // Below API 22 the compat list of enabled listener packages is used. From API 22 the
        // secure setting is parsed directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        }
        String packageName = context.getPackageName();
        String string = Settings.Secure.getString(context.getContentResolver(), listenersSettingKey);
        // A missing or empty setting means no enabled listeners, so the result is false.
        if (!TextUtils.isEmpty(string)) {
            // Each entry is a flattened ComponentName. unflattenFromString returns null for an
            // entry without a slash, and such entries are skipped. Only the package is compared,
            // so any listener component of this app counts.
            String[] split = string.split(CleanerStringDecoder.decode(""));
            for (int i = 0; i < split.length; i++) {
                ComponentName unflattenFromString = ComponentName.unflattenFromString(split[i]);
                if (unflattenFromString != null && TextUtils.equals(packageName, unflattenFromString.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppOpAllowed(Context context) {
        // Below API 21 no AppOps check is made and the operation is treated as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getApplicationContext().getSystemService(CleanerStringDecoder.decode(""));
        try {
            int myUid;
            String packageName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                myUid = android.os.Process.myUid();
                packageName = context.getPackageName();
            } else {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                myUid = applicationInfo.uid;
                packageName = applicationInfo.packageName;
            }
            // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
            // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
            return appOpsManager.checkOpNoThrow(CleanerStringDecoder.decode(""), myUid, packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
            return false;
        }
    }
}
