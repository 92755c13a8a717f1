/*
 * One row of the app manager: a package's ApplicationInfo plus its label, icon, install date,
 * version and size fields, inheriting raw byte counts from PackageSizes. The constructor loads the
 * label and install date immediately. The icon is loaded later through loadIcon, which
 * AppLoadManager calls under a lock on the entry. The available flag records whether the package's
 * APK file was found on disk, and both loaders use it to decide whether to reload.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class AppInfo2 extends PackageSizes {
    public boolean available;
    public Drawable icon;
    public String appLabel;
    public int versionCode;
    public String appSizeText;
    final File apkFile;
    public ApplicationInfo appInfo;
    public String installDate;
    public String userSizeText;
    public long sizeTotal;
    public long appBytes;
    public long userBytes;
    public String sizeText;
    public boolean selected;
    public long installTime;
    public long updatedTime;

    static {
        Pattern.compile(CleanerStringDecoder.decode(""));
    }

    /**
     * The id argument is not stored. loadLabel runs before loadInstallDate, and it sets available
     * from the APK file's existence.
     */
    public AppInfo2(Context context, ApplicationInfo info, long id) {
        this.apkFile = new File(info.sourceDir);
        this.appInfo = info;
        // -1 marks a size not yet filled in; the bySize comparator sorts such entries last.
        this.sizeTotal = -1L;
        this.selected = true;
        loadLabel(context);
        loadInstallDate(context);
    }

    void loadInstallDate(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(this.appInfo.packageName, 0);
            // firstInstallTime is kept raw in installTime for sorting and also formatted for
            // display.
            this.installDate = formatDate(context, (this.installTime = pi.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package has gone missing, installTime 0 sorts the entry last by date. The
            // displayed text comes from Date.toString, not formatDate, so it uses a different
            // format.
            this.installTime = 0L;
            this.installDate = new Date(0L).toString();
        }

    }

    /**
     * Returns true only when a real icon was loaded from the package. A missing APK gives a
     * bundled placeholder drawable and marks the entry unavailable. A later call swaps in the real
     * icon if the APK has reappeared.
     */
    public boolean loadIcon(Context context, PackageManager packageManager) {
        if (this.icon == null) {
            if (this.apkFile.exists()) {
                this.icon = this.appInfo.loadIcon(packageManager);
                return true;
            }

            this.available = false;
            this.icon = context.getResources().getDrawable(2131689522);
        } else if (!this.available && this.apkFile.exists()) {
            this.available = true;
            this.icon = this.appInfo.loadIcon(packageManager);
            return true;
        }

        return false;
    }


    void loadLabel(Context context) {
        // Skips the work once a label exists and the entry is available, but retries each time the
        // APK was missing before.
        if (this.appLabel == null || !this.available) {
            if (!this.apkFile.exists()) {
                this.available = false;
                this.appLabel = this.appInfo.packageName;
            } else {
                this.available = true;
                CharSequence label = this.appInfo.loadLabel(context.getPackageManager());
                // Falls back to the package name when the package manager gives no label, the same
                // text used when the APK is missing.
                this.appLabel = label != null ? label.toString() : this.appInfo.packageName;
            }
        }

    }

    public String formatDate(Context context, long date) {
        // Uses the default locale's medium date style; the context parameter plays no part in the
        // result.
        return DateFormat.getDateInstance().format(new Date(date));
    }
}
