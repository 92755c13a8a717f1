/*
 * Package queries over PackageManager: whether an activity is gone, an app's label, whether a
 * package is installed, and a list of installed packages. When the full installed list comes back
 * empty, the list is built instead from activities matching a decoded action and category.
 * PackageManager lookup failures are turned into null, false or a shorter list.
 */
package com.belnofen.cleaner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * Null, finishing and, on API 17 and newer, destroyed activities all count as gone.
     * isDestroyed exists only from API 17, hence the version check.
     */
    public static boolean isActivityGone(FragmentActivity activityInstance) {
        return activityInstance == null || activityInstance.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activityInstance.isDestroyed());
    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    public static String getAppLabel(String pkgName, PackageManager packageManager) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * synchronized serialises callers on the PackageUtils class. The result is always a new list.
     * If an exception is thrown, it holds only the entries added before that point, and it may be
     * empty.
     */
    public static synchronized List<PackageInfo> getInstalledPackages(Context context) {
        List<PackageInfo> result = new ArrayList<>();
        List<PackageInfo> pkgAppsList;
        try {
            PackageManager pm = context.getPackageManager();
            pkgAppsList = pm.getInstalledPackages(0);
            // The activity query runs only when getInstalledPackages returns null or an empty
            // list.
            if (pkgAppsList != null && pkgAppsList.size() > 0) {
                result.addAll(pkgAppsList);
            } else {
                Intent mainIntent = new Intent(CleanerStringDecoder.decode(""), null);
                mainIntent.addCategory(CleanerStringDecoder.decode(""));
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    // The app's own package and one decoded package are skipped. A package with
                    // several matching activities is added once per activity, so duplicates are
                    // possible.
                    if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName())
                            && !resolveInfo.activityInfo.packageName.equals(CleanerStringDecoder.decode(""))) {
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(resolveInfo.activityInfo.packageName, 0);
                        // The built PackageInfo carries only applicationInfo and packageName, and
                        // its other fields keep their defaults.
                        PackageInfo packageInfo = new PackageInfo();
                        packageInfo.applicationInfo = applicationInfo;
                        packageInfo.packageName = resolveInfo.activityInfo.packageName;
                        result.add(packageInfo);
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Flag 0 requests no extra data, and NameNotFoundException serves as the false answer.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
