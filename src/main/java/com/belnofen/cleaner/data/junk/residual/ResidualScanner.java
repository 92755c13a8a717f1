/*
 * Finds leftover files of apps that are no longer installed. scan collects installed package names
 * on the calling thread. It then reads residual entries from the junk database in pages on an io
 * thread, keeps entries that match no installed package and have files on disk, and adds each to
 * the shared list and emits it. Listeners get onItemFound per entry and onScanComplete with
 * APP_RESIDUAL on the Android main thread, after either completion or an error.
 */
package com.belnofen.cleaner.data.junk.residual;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResidualScanner extends JunkScanner {

    private static final String TAG = "";

    public ResidualScanner(Context context, List<JunkItem> list) {
        super(context, list);
    }

    /**
     * Returns true at the first element of list that is found in the set; an empty list gives
     * false.
     */
    private static boolean containsAny(Set<String> hashSet, List<String> list) {
        for (String str : list) {
            if (hashSet.contains(str)) {
                return true;
            }
        }
        return false;
    }

    public Disposable scan(List<JunkScanListener> scanListeners) {
        List<PackageInfo> installedPackages = PackageUtils.getInstalledPackages(context);
        // Built before subscribing, so the set reflects the packages installed when scan is
        // called.
        final HashSet installedPackageNames = new HashSet();
        for (PackageInfo packageInfo : installedPackages) {
            installedPackageNames.add(packageInfo.packageName);
        }
        return Observable.<JunkItem>create(emitter -> {
            JunkDatabaseHelper databaseHelper = new JunkDatabaseHelper(context);
            System.currentTimeMillis();
            int i = 0;
            // Reads the residual entries page by page until a page comes back short
            while (true) {
                List<ResidualJunk> loadResidualItems = databaseHelper.loadResidualItems(i, 5000);
                // A null page counts as empty, which ends the loop below.
                int size = loadResidualItems == null ? 0 : loadResidualItems.size();
                // The offset advances by the rows actually read: pages of 5000 and then 1200 rows
                // give offsets 5000 and then 6200, and the loop stops after the short page.
                i += size;
                if (loadResidualItems != null) {
                    for (ResidualJunk residualJunk : loadResidualItems) {
                        // getSize here resolves and measures the entry's files on the io thread;
                        // entries with nothing on disk return -1 and are dropped.
                        if (!containsAny(installedPackageNames, residualJunk.searchPaths) && residualJunk.getSize() > 0) {
                            items.add(residualJunk);
                            Log.d(TAG, CleanerStringDecoder.decode("") + residualJunk.name + CleanerStringDecoder.decode("") + residualJunk.isSelectable());
                            emitter.onNext(residualJunk);
                        }
                    }
                    loadResidualItems.clear();
                }
                // A full page of 5000 may be followed by more rows, so another page is requested;
                // a total that is an exact multiple of 5000 costs one extra empty read.
                if (size != 5000) {
                    break;
                }
            }
            this.finished = true;
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(junkItem -> {
            if (scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onItemFound(junkItem);
                }
            }
        }, throwable -> {
            DebugLog.debug(TAG, throwable.getMessage());
            // a failed scan ends too: the screen waits for every scanner to end
            finished = true;
            for (JunkScanListener scanListener : scanListeners) {
                scanListener.onScanComplete(JunkType.APP_RESIDUAL);
            }
        }, () -> {
            // Normal completion notifies listeners only when the scan body has set finished.
            if (finished && scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onScanComplete(JunkType.APP_RESIDUAL);
                }
            }
        });
    }
}
