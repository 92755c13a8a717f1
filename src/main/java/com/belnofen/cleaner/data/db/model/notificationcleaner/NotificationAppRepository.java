/*
 * Keeps the stored list of notification-cleaner apps in step with the installed packages and with
 * a whitelist taken from resources. saveApps turns resolved activities into NotificationAppInfo
 * rows and flags a row white when its package is in the resource array. It also drops a few
 * packages and any duplicates before saving through LitePal. findAllSorted reads the rows back in
 * display order. The other methods query, update or delete rows by package through decoded
 * where-clauses.
 */
package com.belnofen.cleaner.data.db.model.notificationcleaner;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class NotificationAppRepository {
    private Context context;
    /**
     * Puts white apps first, then orders non-white apps by label. Two white apps, a null argument
     * or a null label compare as equal. For example, white "Zed" sorts before non-white "Abc", and
     * non-white "Abc" sorts before "Bcd".
     */
    private Comparator<NotificationAppInfo> appComparator = (lhs, rhs) -> {
        if (lhs == null || rhs == null) {
            return 0;
        }

        if (lhs.isWhite() && !rhs.isWhite()) {
            return -1;
        } else if (!lhs.isWhite() && rhs.isWhite()) {
            return 1;
        } else if (!lhs.isWhite() && !rhs.isWhite()) {
            if (lhs.getAppName() != null && rhs.getAppName() != null) {
                return lhs.getAppName().compareTo(rhs.getAppName());
            }
        }
        return 0;
    };

    private PackageManager packageManager;
    /**
     * Filled once in the constructor from the notification_white_list string array. Packages are
     * matched by exact string equality.
     */
    List<String> whiteList = new ArrayList<>();

    public NotificationAppRepository(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        String[] wList = context.getResources().getStringArray(R.array.notification_white_list);
        Collections.addAll(whiteList, wList);
    }

    /**
     * Keeps the first entry seen for each package name, so later duplicates are dropped. The
     * result follows HashMap iteration, so it is in no particular order.
     */
    private List<NotificationAppInfo> distinctByPackage(List<NotificationAppInfo> appInfos) {
        Map<String, NotificationAppInfo> map = new HashMap<>();
        for (NotificationAppInfo info : appInfos) {
            if (!map.containsKey(info.getPackageName())) {
                map.put(info.getPackageName(), info);
            }
        }

        List<NotificationAppInfo> retList = new ArrayList<>();

        for (Map.Entry<String, NotificationAppInfo> entry : map.entrySet()) {
            retList.add(entry.getValue());
        }

        return retList;
    }

    private boolean isInWhiteList(String packageName) {
        return whiteList.contains(packageName);
    }

    /**
     * Runs one delete per entry, passing its package name as the argument of the decoded
     * condition. This method and saveApps are synchronized on the repository, so they do not
     * interleave.
     */
    public synchronized void deleteApps(List<NotificationAppInfo> appInfos) {
        for (NotificationAppInfo info : appInfos) {
            DataSupport.deleteAll(NotificationAppInfo.class, CleanerStringDecoder.decode(""), info.getPackageName());
        }
    }

    /**
     * Loads every stored row, then sorts in memory.
     */
    public List<NotificationAppInfo> findAllSorted() {
        List<NotificationAppInfo> appList = DataSupport.findAll(NotificationAppInfo.class);
        if (appList != null && appComparator != null) {
            Collections.sort(appList, appComparator);
        }
        return appList;
    }

    /**
     * The GET_UNINSTALLED_PACKAGES lookup throws NameNotFoundException for a package the system
     * does not know. That aborts the whole call before anything is saved.
     */
    public synchronized void saveApps(List<ResolveInfo> appInfos) throws PackageManager.NameNotFoundException {
        List<NotificationAppInfo> ret = new ArrayList<>();

        for (ResolveInfo info : appInfos) {
            boolean isWhite = isInWhiteList(info.activityInfo.packageName);
            NotificationAppInfo appInfo = new NotificationAppInfo(info.activityInfo.packageName, isWhite);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            // Leaves the app's own package and the two decoded packages out of the list.
            if (appInfo.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            if (appInfo.getPackageName().equals(CleanerStringDecoder.decode(""))) {
                continue;
            }
            if (appInfo.getPackageName().equals(CleanerStringDecoder.decode(""))) {
                continue;
            }
            if (isWhite) {
                appInfo.setIsWhite(true);
            } else {
                appInfo.setIsWhite(false);
            }
            appInfo.setAppName(appName);
            ret.add(appInfo);
        }

        // Writes only the deduplicated new rows. This method removes no existing rows.
        DataSupport.saveAll(distinctByPackage(ret));
    }

    /**
     * Returns true if any stored row for the package is flagged white. No matching rows gives
     * false.
     */
    public boolean isPackageWhite(String packageName) {
        List<NotificationAppInfo> appInfos = DataSupport.where(CleanerStringDecoder.decode(""), packageName)
                .find(NotificationAppInfo.class);
        for (NotificationAppInfo info : appInfos) {
            if (info.isWhite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates every row matching the package, so duplicates stored earlier all change together.
     */
    public void setPackageWhite(String packageName, boolean isWhite) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CleanerStringDecoder.decode(""), isWhite);
        DataSupport.updateAll(NotificationAppInfo.class, contentValues, CleanerStringDecoder.decode(""), packageName);
    }
}
