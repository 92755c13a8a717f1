/*
 * Wraps one app's measured power use for a battery-saver list, resolving a display label, icon,
 * package name and system flag from the package manager. The uid constructor stores the first
 * power value, then runs loadFromUid, which checks the system flag and hands off to cacheUidInfo
 * for label and icon. The package constructor resolves the same fields for one package through
 * initFromPackage. Entries order themselves by descending total power, and the share percent is
 * only stored here through setSharePercent.
 */
package com.belnofen.cleaner.ui.saver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.HashMap;

public class BatteryUsageEntry implements Comparable<BatteryUsageEntry> {
    private final String logTag = CleanerStringDecoder.decode("");
    private BatteryStats.Uid uid;
    /**
     * First element of the values array in the uid constructor, or the given value in the package
     * constructor; stays 0 when values is null, and is the only key used by compareTo.
     */
    private double totalPower;
    /**
     * Stays 0 until setSharePercent is called; nothing in this class computes it.
     */
    private double sharePercent;

    private String packageName;
    public String appLabel;
    private Drawable appIcon;
    /**
     * Set to true when any package under the uid, or the single given package, has the system or
     * updated-system flag; otherwise it keeps the default false.
     */
    public boolean systemApp;


    private final Context context;
    /**
     * Instance map keyed by the uid in decimal text, written at the end of cacheUidInfo and read
     * at the start of loadFromUid.
     */
    private final HashMap<String, CachedAppEntry> uidCache = new HashMap<>();

    /**
     * With a null uid the label, icon and package name all stay null; with null values the total
     * power stays 0.
     */
    public BatteryUsageEntry(Context context, BatteryInfo.DrainType drainType,
                               BatteryStats.Uid uid, double[] values) {
        this.context = context;
        if (values != null) {
            totalPower = values[0];
        }
        this.uid = uid;
        if (uid != null) {
            loadFromUid(uid);
        }
    }

    private void loadFromUid(BatteryStats.Uid uid) {
        int appUid = uid.getUid();
        String uidString = Integer.toString(appUid);
        // On a cache hit the three display fields are copied and the method returns before any
        // package lookup or system check.
        if (uidCache.containsKey(uidString)) {
            CachedAppEntry item = uidCache.get(uidString);
            packageName = item.packageName;
            appLabel = item.label;
            appIcon = item.icon;
            return;
        }

        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(appUid);
        // A uid with no packages gets its number as its label, for example uid 1013 becomes
        // "1013", plus the default activity icon, and returns without caching.
        if (packages == null) {
            if (appUid == 0) {
                BatteryInfo.DrainType drainType = BatteryInfo.DrainType.KERNEL;
            } else if (CleanerStringDecoder.decode("").equals(appLabel)) {
                BatteryInfo.DrainType mediaserverType = BatteryInfo.DrainType.MEDIASERVER;
            }
            appLabel = Integer.toString(appUid);
            appIcon = pm.getDefaultActivityIcon();
            return;
        }

        int n = packages.length;
        // The scan stops at the first system package, so one system package among several marks
        // the whole entry as system.
        for (int i = 0; i < n; i++) {
            if (isSystemPackage(packages[i])) {
                systemApp = true;
                break;
            }
        }

        // The package list is queried again inside cacheUidInfo rather than passed in.
        cacheUidInfo();
    }

    private void cacheUidInfo() {
        PackageManager pm = context.getPackageManager();
        int appUid = uid.getUid();
        Drawable defaultAppIcon = pm.getDefaultActivityIcon();
        String[] packages = pm.getPackagesForUid(appUid);
        // Here a null package list only sets the numeric label and leaves the icon unset.
        if (packages == null) {
            appLabel = Integer.toString(appUid);
            return;
        } else {
            final int n = packages.length;
            // Labels start as a copy of the package names, so any package whose label cannot be
            // loaded keeps its name as its label.
            final String[] packageLabels = new String[n];
            System.arraycopy(packages, 0, packageLabels, 0, packages.length);

            for (int i = 0; i < n; i++) {
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packageLabels[i], 0);
                    CharSequence label = ai.loadLabel(pm);
                    if (label != null) {
                        packageLabels[i] = label.toString();
                    }
                    // The first package with a non-zero icon resource supplies both icon and
                    // package name, and the loop stops. For packages [a, b] where a has an icon,
                    // the labels become [label of a, "b"].
                    if (ai.icon != 0) {
                        packageName = packages[i];
                        appIcon = ai.loadIcon(pm);
                        break;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                } // pass
            }

            // If no package had an icon resource or all lookups failed, the default activity icon
            // is used instead.
            if (appIcon == null) {
                appIcon = defaultAppIcon;
            }

            // With one package, the label is that package's loaded label, or its name if loading
            // failed.
            if (n == 1) {
                appLabel = packageLabels[0];
            }
            // Multiple package names for same UID
            else {
                // With several packages, the label comes from the first package whose shared-user
                // label resolves to text, and that package also supplies the icon when it has one.
                // If none resolves, appLabel keeps its earlier value.
                int length = packages.length;
                for (int i = 0; i < length; i++) {
                    try {
                        PackageInfo pi = pm.getPackageInfo(packages[i], 0);
                        if (pi.sharedUserLabel != 0) {
                            CharSequence nm = pm.getText(packages[i],
                                pi.sharedUserLabel, pi.applicationInfo);
                            if (nm != null) {
                                appLabel = nm.toString();
                                if (pi.applicationInfo.icon != 0) {
                                    packageName = packages[i];
                                    appIcon = pi.applicationInfo.loadIcon(pm);
                                }
                                break;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // ignore
                    }

                }
            }
            // Stores the resolved label, icon and package name under the uid, but not the system
            // flag.
            String uidString = Integer.toString(uid.getUid());
            CachedAppEntry entry = new CachedAppEntry();
            entry.label = appLabel;
            entry.icon = appIcon;
            entry.packageName = packageName;
            uidCache.put(uidString, entry);
        }
    }

    /**
     * If the package is missing, the stack trace is printed and label, icon and package name stay
     * null, with systemApp left false.
     */
    private void initFromPackage(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            appLabel = info.loadLabel(pm).toString();
            packageName = pkg;
            appIcon = info.loadIcon(pm);
            systemApp = isSystemPackage(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the installed package carries FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP, and
     * false when it lacks both or is not installed; each branch logs a warning first.
     */
    private boolean isSystemPackage(String pkg) {
        try {
            PackageInfo appInf = context.getPackageManager().getPackageInfo(pkg, 0);
            if (!isSystemApp(appInf) && !isUpdatedSystemApp(appInf)) {
                DebugLog.warn(logTag, CleanerStringDecoder.decode("") + pkg + CleanerStringDecoder.decode(""));
                return false;
            }
            DebugLog.warn(logTag, CleanerStringDecoder.decode("") + pkg + CleanerStringDecoder.decode(""));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.warn(logTag, CleanerStringDecoder.decode("") + pkg + CleanerStringDecoder.decode(""));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Leaves uid null and resolves the display fields from the package name alone.
     */
    public BatteryUsageEntry(Context context, String pkg, double value) {
        this.context = context;
        totalPower = value;
        BatteryInfo.DrainType drainType = BatteryInfo.DrainType.APP;
        initFromPackage(pkg);
    }

    @Override
    public int compareTo(BatteryUsageEntry another) {
        // The arguments are swapped so a sort puts higher power first, for example 5.0 before 2.0;
        // equal powers compare as 0.
        return Double.compare(another.getTotalPower(), getTotalPower());
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * @return The icon which Representats process represented by this Sipper
     */
    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public double getSharePercent() {
        return sharePercent;
    }

    public double getTotalPower() {
        return totalPower;
    }

    /**
     * Tests only the system flag bit of the package's application info.
     */
    public boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Tests only the updated-system-app flag bit, which marks a system app updated by the user.
     */
    public boolean isUpdatedSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
    public void setSharePercent(double percent) {
        sharePercent = percent;
    }

    public void setTotalPower(double totalPower) {
        this.totalPower = totalPower;
    }

    /**
     * Cache record holding label, package name and icon, but no system flag.
     */
    static class CachedAppEntry {
        String label;
        String packageName;
        Drawable icon;
    }
}
