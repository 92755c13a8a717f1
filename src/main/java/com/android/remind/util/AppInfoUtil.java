/*
 * PackageManager helpers for activity liveness, app icon and label by package name, and the
 * packages that answer the home intent. Failures are caught and turned into null, "" or an empty
 * list instead of being thrown.
 */
package com.android.remind.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtil {
    public static boolean isActivityDestroyed(FragmentActivity fragmentActivity) {
        // `isDestroyed` exists only from API 17, so on older versions only null and `isFinishing`
        // are checked.
        return fragmentActivity == null || fragmentActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentActivity.isDestroyed());
    }

    /**
     * Returns null when the package is not found or its icon is not a BitmapDrawable; the failed
     * cast is caught by the general Exception handler.
     */
    public static Bitmap getAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return ((BitmapDrawable) packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager)).getBitmap();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Returns "" when no application with that package name is installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        String label;
        try {
            PackageManager packageManager = context.getPackageManager();
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }

    /**
     * Same result as `getAppLabel`, but reads the ApplicationInfo via `getPackageInfo` on a
     * PackageManager the caller supplies.
     */
    public static String getAppLabelByManager(String pkg, PackageManager packageManager) {
        String label;
        try {

            label = packageManager.getApplicationLabel(packageManager.getPackageInfo(pkg, 0).applicationInfo).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            label = "";
        }
        return label;
    }

    /**
     * Collects packages that have an activity for MAIN with category HOME, that is, launchers. A
     * package with several such activities is added once per activity. Any exception returns
     * whatever was collected so far, possibly an empty list.
     */
    public static List<String> getHomeLauncherPackages(Context context) {
        List<String> arrayList = new ArrayList<>();
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.HOME"), 0);
            for (int i = 0; i < queryIntentActivities.size(); i++) {
                arrayList.add(queryIntentActivities.get(i).activityInfo.packageName);
            }
        } catch (Exception e) {
        }
        return arrayList;
    }
}
