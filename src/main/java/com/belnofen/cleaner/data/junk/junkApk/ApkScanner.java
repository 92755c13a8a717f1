/*
 * Finds apk files in storage directories listed by the junk database and turns each one into an
 * ObsoleteApkJunk. The constructor snapshots the installed package names. scan then walks the
 * directories on an io thread, appends each item to the shared list and emits it. Listeners get
 * onItemFound and then onScanComplete on the Android main thread, and the returned Disposable lets
 * the caller stop delivery.
 */
package com.belnofen.cleaner.data.junk.junkApk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.JunkDatabaseHelper;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ApkScanner extends JunkScanner {

    private List<String> installedPackages;
    private static final String externalStorageRoot;

    static {
        externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static final String TAG = "";
    public ApkScanner(Context context, List<JunkItem> items) {
        super(context, items);
        // Taken once per scanner, so packages installed or removed after construction are not
        // reflected in later scans.
        List<PackageInfo> packages = PackageUtils.getInstalledPackages(context);
        installedPackages = new LinkedList<>();
        for (PackageInfo packageInfo : packages) {
            installedPackages.add(packageInfo.packageName);
        }
    }

    public Disposable scan(List<JunkScanListener> scanListeners) {
        return Observable.<JunkItem>create(emitter -> {
            try {
                JunkDatabaseHelper dbHelper = new JunkDatabaseHelper(context);
                List<String> list = dbHelper.loadList();
                // Logs how many directories will be searched.
                DebugLog.debug(TAG, CleanerStringDecoder.decode("") + list.size());
                // Each entry is a directory relative to external storage that may hold apk files
                for (String path : list) {
                    // A failure in one directory, including a null listing from listFiles, is
                    // caught here, so the remaining directories are still scanned.
                    try {
                        File sdCard = new File(externalStorageRoot + path);
                        if (sdCard.exists() && sdCard.isDirectory()) {
                            for (File file : sdCard.listFiles()) {
                                // Only regular files are checked; subdirectories are not descended
                                // into.
                                if (file.exists() && !file.isDirectory()) {
                                    // A file is kept only when its name ends with the decoded
                                    // suffix, and it must also parse as an archive below.
                                    if (file.getName().endsWith(CleanerStringDecoder.decode(""))) {
                                        ObsoleteApkJunk apkJunk = buildApkJunk(file);
                                        if (apkJunk != null) {
                                            // The item is added to the shared list on the io
                                            // thread before it is emitted, so the list already
                                            // holds it when listeners see it.
                                            items.add(apkJunk);
                                            emitter.onNext(apkJunk);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
            }
            // Set before onComplete so that the completion handler below sees it and notifies
            // listeners.
            finished = true;
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(junkItem -> {
            if (scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onItemFound(junkItem);
                }
            }
        }, throwable -> DebugLog.debug(TAG, throwable.getMessage()), () -> {
            // Listeners are told that the OBSOLETE_APK category is done only after a normal
            // completion; an error is just logged.
            if (finished && scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onScanComplete(JunkType.OBSOLETE_APK);
                }
            }
        });
    }

    /**
     * Returns null when the file cannot be parsed as a package archive or any step throws, and the
     * caller then skips it.
     */
    private ObsoleteApkJunk buildApkJunk(File file) {
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + file.getAbsolutePath());
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_META_DATA);
            if (info != null) {
                // Point the archive's application info at the file so its label and icon can be loaded
                info.applicationInfo.sourceDir = file.getAbsolutePath();
                info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                String appName = info.applicationInfo.loadLabel(pm).toString();
                // The item is selectable, and so starts checked, only when a package with the same
                // name is installed on the device.
                return new ObsoleteApkJunk(context, appName, info.packageName, file.getAbsolutePath(), installedPackages.contains(info.packageName), info.applicationInfo);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
