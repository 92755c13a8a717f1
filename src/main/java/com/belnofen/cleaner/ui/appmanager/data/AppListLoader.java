/*
 * Keeps a cache of AppInfo2 entries for the installed applications, keyed by package name, and
 * fills in their labels, icons and storage sizes in small batches on a background looper.
 * WorkerHandler runs a chain of messages: what 2 creates missing entries, what 3 loads icons and
 * what 4 measures one package's size per pass, and each step re-posts itself until its work is
 * done. Before handling any message, the worker serves queued queryList requests by running
 * buildList. queryList waits up to 500 ms for a filtered, sorted snapshot; a result that arrives
 * later is posted to the AppLoadHandler instead. While the loader is active, PackageChangeReceiver
 * keeps installedApps and the entry maps in step with package broadcasts, and start and stop
 * register and drop that receiver.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.app.usage.StorageStats;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.format.Formatter;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.appmanager.handlers.AppLoadHandler;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppChangeObserver;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppFilter;
import com.belnofen.cleaner.utils.StorageStatsUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppListLoader {
    private static final String TAG = CleanerStringDecoder.decode("");

    /**
     * Loaders waiting for buildList. queryList adds to this list under its monitor, and
     * handleMessage copies and clears it before running each build.
     */
    final ArrayList<AppListLoader> pendingLoaders = new ArrayList<>();
    final WorkerHandler workerHandler;
    /**
     * start compares this tracker with the current resources and throws the whole cache away when
     * it reports a change.
     */
    final ConfigTracker resourceChecker = new ConfigTracker();
    /**
     * Besides mapping packages to entries, this map is the monitor that guards installedApps,
     * entries and pendingPackage across the worker thread, the size callback, the receiver and
     * buildList.
     */
    final HashMap<String, AppInfo2> entriesByPackage = new HashMap<>();
    /**
     * Holds the same AppInfo2 objects as the map, in creation order. Additions and removals also
     * lock this list itself, so getEntries can copy it without taking the map's monitor.
     */
    final ArrayList<AppInfo2> entries = new ArrayList<>();
    /**
     * start replaces this list as a whole. addPackage and removePackage edit it in place under the
     * map's monitor.
     */
    List<ApplicationInfo> installedApps = new ArrayList<>();
    /**
     * These three fields are static, so every instance shares them, and each constructor call
     * overwrites them with its own arguments.
     */
    static int flags;
    static Context context;
    static PackageManager packageManager;
    /**
     * Gives each new entry a distinct id, starting at 1 and rising by one per created entry.
     */
    long nextId = 1;
    /**
     * Set once queryList stops waiting. After that, buildList hands its list to uiHandler in
     * message 1 instead of waking the caller.
     */
    boolean waiting;
    public boolean active = false;
    PackageChangeReceiver receiver;
    /**
     * Package whose size measurement is in flight. While it is non-null, what 4 returns at once,
     * so only one request is outstanding at a time.
     */
    String pendingPackage;
    /**
     * Monitor for pending, filter, comparator, result, waiting and sortedResult. queryList waits
     * on it and buildList notifies it.
     */
    final Object lock = new Object();
    /**
     * True from a queryList call until buildList takes that request. If it is set again while a
     * build runs, that build's output is discarded.
     */
    boolean pending;
    AppFilter filter;
    Comparator<AppInfo2> comparator;
    /**
     * The list handed to a caller still blocked in queryList. null means it is not ready yet.
     */
    ArrayList<AppInfo2> result;
    final AppLoadHandler uiHandler = new AppLoadHandler();
    /**
     * Held weakly, so the loader does not keep the observer alive.
     */
    public WeakReference<AppChangeObserver> listener;
    /**
     * The newest list from buildList, stored even when no caller is still waiting for it.
     */
    public ArrayList<AppInfo2> sortedResult;

    /**
     * Runs the batch chain on the looper given to the constructor. It shares the outer loader's
     * maps and uses the outer loader's locks.
     */
    class WorkerHandler extends Handler {
        /**
         * Makes sure uiHandler gets one message 6 with object 1 per busy period. It is cleared,
         * and message 6 with object 0 is sent, once what 4 finds nothing left to measure.
         */
        boolean statusPosted;
        /**
         * Receives the results of the reflective size requests made below Android O. It merges
         * them into the matching entry under the map's monitor and then lets what 4 continue.
         */
        public final IPackageStatsObserver.Stub statsObserver =
                new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        synchronized (entriesByPackage) {
                            Log.v(CleanerStringDecoder.decode(""),
                                    CleanerStringDecoder.decode(""));
                            AppInfo2 entry = entriesByPackage.get(stats.packageName);
                            boolean entryChanged = false;
                            if (entry != null) {
                                synchronized (entry) {
                                    // Clearing selected and updatedTime marks the entry as
                                    // measured, so the next what 4 pass skips it unless its
                                    // sizeTotal is -1.
                                    entry.selected = false;
                                    entry.updatedTime = 0;
                                    long cacheSize = stats.cacheSize;
                                    // External code here includes OBB files, and external data
                                    // includes media. Both are added into sizeTotal below.
                                    long externalCodeSize = stats.externalCodeSize + stats.externalObbSize;
                                    long externalDataSize = stats.externalDataSize + stats.externalMediaSize;
                                    // Worked example with code 10 MB, data 4 MB, cache 2 MB and no
                                    // external storage: 0 + 0 + 2 + (10 + 4) gives sizeTotal 16
                                    // MB.
                                    long sizeTotal = externalCodeSize + externalDataSize
                                            + cacheSize + getInternalTotal(stats);
                                    // The entry is only rewritten, and uiHandler only told, when
                                    // at least one figure differs from what it already holds. A
                                    // repeat result with the same numbers causes no redraw.
                                    if (entry.sizeTotal != sizeTotal
                                            || entry.cacheSize != stats.cacheSize
                                            || entry.codeSize != stats.codeSize
                                            || entry.dataSize != stats.dataSize
                                            || entry.externalCodeSize != externalCodeSize
                                            || entry.externalDataSize != externalDataSize
                                            || entry.externalCacheSize != stats.externalCacheSize) {
                                        entry.sizeTotal = sizeTotal;
                                        entry.cacheSize = stats.cacheSize;
                                        entry.codeSize = stats.codeSize;
                                        entry.dataSize = stats.dataSize;
                                        entry.externalCodeSize = externalCodeSize;
                                        entry.externalDataSize = externalDataSize;
                                        entry.externalCacheSize = stats.externalCacheSize;

                                        entry.sizeText = formatSize(entry.sizeTotal);
                                        // appBytes is internal code plus data only, so cache and
                                        // external storage are left out.
                                        long internalTotal = getInternalTotal(stats);
                                        entry.appBytes = internalTotal;
                                        entry.appSizeText = formatSize(internalTotal);

                                        // userBytes adds all five external figures, including
                                        // external cache, which sizeTotal does not count.
                                        long exTotal = getExternalTotal(stats);
                                        entry.userBytes = exTotal;
                                        entry.userSizeText = formatSize(exTotal);
                                        Log.e(CleanerStringDecoder.decode(""),
                                                CleanerStringDecoder.decode("") + entry.appLabel + " " + entry + CleanerStringDecoder.decode("") + entry.sizeText);
                                        entryChanged = true;
                                    }
                                }
                                if (entryChanged) {
                                    // Message 4 carries the package name as its object, so the UI
                                    // can update that single row.
                                    Message msg = uiHandler.obtainMessage(4, stats.packageName);
                                    uiHandler.sendMessage(msg);
                                }
                            }

                            // A result for the awaited package, or one with no awaited package,
                            // frees the slot and posts what 4 so the next stale entry gets
                            // measured. A result for any other package leaves the wait in place.
                            if (pendingPackage == null || pendingPackage.equals(stats.packageName)) {
                                pendingPackage = null;
                                WorkerHandler.this.sendEmptyMessage(4);
                            }
                            Log.v(CleanerStringDecoder.decode(""),
                                    CleanerStringDecoder.decode(""));
                        }
                    }


                };

        /**
         * Returns -2 for null stats. formatSize turns any negative value into null text.
         */
        private long getExternalTotal(PackageStats stats) {
            if (stats != null) {
                return stats.externalCodeSize + stats.externalDataSize
                        + stats.externalCacheSize + stats.externalMediaSize
                        + stats.externalObbSize;
            }
            return -2;
        }

        /**
         * Negative sizes, such as -1 or -2, give null instead of formatted text. Non-negative
         * sizes are formatted with the shared static context.
         */
        private String formatSize(long size) {
            if (size >= 0) {
                return Formatter.formatFileSize(context, size);
            }
            return null;
        }

        /**
         * Code plus data, or -2 when there are no stats.
         */
        private long getInternalTotal(PackageStats stats) {
            if (stats != null) {
                return stats.codeSize + stats.dataSize;
            }
            return -2;

        }

        /**
         * Returns the cached entry for the package, creating and registering a new one with the
         * next id if none exists. A different ApplicationInfo object replaces the stored one.
         * Callers hold the map's monitor.
         */
        AppInfo2 createEntry(ApplicationInfo info) {
            AppInfo2 entry = entriesByPackage.get(info.packageName);
            Log.v(CleanerStringDecoder.decode(""),
                    CleanerStringDecoder.decode("") + info.packageName + CleanerStringDecoder.decode("") + entry);
            if (entry == null) {
                entry = new AppInfo2(context, info, nextId++);
                entriesByPackage.put(info.packageName, entry);
                synchronized (entries) {
                    entries.add(entry);
                }
            } else if (entry.appInfo != info) {
                entry.appInfo = info;
            }
            return entry;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            ArrayList<AppListLoader> loaders = null;
            synchronized (pendingLoaders) {
                if (pendingLoaders.size() > 0) {
                    loaders = new ArrayList<>(pendingLoaders);
                    pendingLoaders.clear();
                }
            }

            if (loaders != null) {
                Log.d(CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode("") + loaders.size());
                for (int i = 0; i < loaders.size(); i++) {
                    loaders.get(i).buildList();
                }
            }
            switch (msg.what) {
                case 2: {
                    // Creates entries for installed apps that lack one, at most six per message,
                    // so queued requests can run between batches. For example, 14 new apps take
                    // passes of 6, 6 and 2, and then the chain moves on to icons.
                    int numProcessed = 0;
                    long now = System.currentTimeMillis();
                    synchronized (entriesByPackage) {
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                        final int numApps = installedApps.size();
                        // Each pass scans again from index 0. Apps that already have entries are
                        // skipped without counting toward the six.
                        for (int i = 0; i < numApps && numProcessed < 6; i++) {
                            if (!statusPosted) {
                                statusPosted = true;
                                Message statusMsg = uiHandler.obtainMessage(6, 1);
                                uiHandler.sendMessage(statusMsg);
                            }
                            ApplicationInfo info = installedApps.get(i);
                            if (entriesByPackage.get(info.packageName) == null) {
                                numProcessed++;
                                createEntry(info);
                            }
                        }
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                    }
                    // Exactly six means more may remain. A later pass that creates fewer falls
                    // through to the icon step.
                    if (numProcessed >= 6) {
                        Log.d(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                        sendEmptyMessage(2);
                    } else {
                        // Message 7 tells the UI that the set of entries is complete. The
                        // hasMessages check keeps one copy in the queue.
                        if (!uiHandler.hasMessages(7)) {
                            uiHandler.sendEmptyMessage(7);
                        }
                        sendEmptyMessage(3);
                    }
                }
                break;

                case 3: {
                    // Loads icons for entries that lack an icon or are not marked available. Only
                    // successful loads count toward the limit of two per message.
                    int numDone = 0;
                    synchronized (entriesByPackage) {
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                        final int numEntries = entries.size();
                        for (int i = 0; i < numEntries && numDone < 2; i++) {
                            AppInfo2 entry = entries.get(i);
                            if (entry.icon != null && entry.available) {
                                continue;
                            }
                            synchronized (entry) {
                                // A load that returns false is not counted, and the scan goes on
                                // to the next entry in the same pass.
                                if (entry.loadIcon(context, packageManager)) {
                                    if (!statusPosted) {
                                        statusPosted = true;
                                        Message statusMsg = uiHandler.obtainMessage(6, 1);
                                        uiHandler.sendMessage(statusMsg);
                                    }
                                    numDone++;
                                }
                            }
                        }
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                    }
                    if (numDone > 0) {
                        // Tells the UI to refresh icons after any successful load, with at most
                        // one such message queued.
                        if (!uiHandler.hasMessages(3)) {
                            uiHandler.sendEmptyMessage(3);
                        }
                    }
                    // Two loads means more icons may be missing, so the icon step runs again.
                    // Fewer means the scan found none left, and size measurement starts.
                    if (numDone >= 2) {
                        sendEmptyMessage(3);
                    } else {
                        sendEmptyMessage(4);
                    }
                }
                break;

                case 4: {
                    synchronized (entriesByPackage) {
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                        // A measurement is still outstanding. Its completion posts what 4 again,
                        // so this pass can simply end.
                        if (pendingPackage != null) {
                            Log.v(CleanerStringDecoder.decode(""),
                                    CleanerStringDecoder.decode(""));
                            return;
                        }
                        final long now = SystemClock.uptimeMillis();
                        final int numApps = entries.size();
                        for (int i = 0; i < numApps; i++) {
                            AppInfo2 entry = entries.get(i);
                            // An entry needs measuring only while its sizeTotal is -1 or while
                            // start has marked it selected (stale). All other entries are skipped.
                            if (entry.sizeTotal != -1 && !entry.selected) {
                                continue;
                            }
                            // Only the first entry with an unknown or stale size is handled per pass.
                            if (entry.updatedTime == 0 || entry.updatedTime < now - 20 * 1000) {
                                if (!statusPosted) {
                                    statusPosted = true;
                                    Message statusMsg = uiHandler.obtainMessage(6, 1);
                                    uiHandler.sendMessage(statusMsg);
                                }
                                // Stamping the time blocks a second request for this entry within
                                // 20 000 ms, for example when the result is slow to arrive.
                                entry.updatedTime = now;
                                pendingPackage = entry.appInfo.packageName;
                                int version = Build.VERSION.SDK_INT;
                                if (pendingPackage != null) {
                                    // From Android O onward, the size comes synchronously from
                                    // StorageStatsUtils and is applied here. Older versions get it
                                    // later through statsObserver.
                                    if (version >= Build.VERSION_CODES.O) {
                                        try {
                                            List<StorageStats> storageStats = null;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                storageStats = StorageStatsUtils.collectStorageStats(context, pendingPackage);
                                            }
                                            if (storageStats == null
                                                    || storageStats.size() <= 0) {
                                                Log.v(CleanerStringDecoder.decode(""),
                                                        CleanerStringDecoder.decode(""));
                                                // no stats for this package (e.g. no usage access): its size stays
                                                // unknown (0) and the next package is measured
                                                entry.selected = false;
                                                entry.updatedTime = 0;
                                                entry.sizeTotal = 0;
                                                pendingPackage = null;
                                                sendEmptyMessage(4);
                                                return;
                                            }
                                            // Only the first StorageStats in the returned list is
                                            // used.
                                            StorageStats stats = storageStats.get(0);
                                            stats.getAppBytes();
                                            stats.getCacheBytes();
                                            stats.getDataBytes();

                                            if (entry != null) {
                                                boolean entryChanged = false;
                                                entry.selected = false;
                                                entry.updatedTime = 0;
                                                long codeSize = stats.getAppBytes();
                                                long dataSize = stats.getDataBytes();
                                                long cacheSize = stats.getCacheBytes();
                                                long sizeTotal = codeSize + dataSize;  // the data bytes hold the cache
                                                // In this branch the external fields receive the
                                                // same values as code, data and cache, so the
                                                // comparison only detects a change in these three
                                                // figures.
                                                if (entry.sizeTotal != sizeTotal
                                                        || entry.cacheSize != stats.getCacheBytes()
                                                        || entry.codeSize != stats.getAppBytes()
                                                        || entry.dataSize != stats.getDataBytes()
                                                        || entry.externalCodeSize != codeSize
                                                        || entry.externalDataSize != dataSize
                                                        || entry.externalCacheSize != cacheSize) {
                                                    entry.sizeTotal = sizeTotal;
                                                    entry.cacheSize = stats.getCacheBytes();
                                                    entry.codeSize = stats.getAppBytes();
                                                    entry.dataSize = stats.getDataBytes();
                                                    entry.externalCodeSize = codeSize;
                                                    entry.externalDataSize = dataSize;
                                                    entry.externalCacheSize = cacheSize;
                                                    entry.sizeText = formatSize(entry.sizeTotal);

                                                    // Both appBytes and userBytes become app plus data.
                                                    // For example, app 30 MB and data 12 MB, of which 5
                                                    // MB is cache, give sizeTotal 42, appBytes 42,
                                                    // userBytes 42 and cacheSize 5.
                                                    entry.appBytes = stats.getAppBytes() + stats.getDataBytes();
                                                    entry.appSizeText = formatSize(entry.appBytes);

                                                    entry.userBytes = stats.getAppBytes() + stats.getDataBytes();
                                                    entry.userSizeText = formatSize(entry.userBytes);
                                                    Log.e(CleanerStringDecoder.decode(""),
                                                            CleanerStringDecoder.decode("") + entry.appLabel + " " + entry + CleanerStringDecoder.decode("") + entry.sizeText);
                                                    entryChanged = true;
                                                }
                                                if (entryChanged) {
                                                    Message sizeMsg = uiHandler.obtainMessage(4, pendingPackage);
                                                    uiHandler.sendMessage(sizeMsg);
                                                }
                                            }

                                            if (pendingPackage == null || pendingPackage.equals(pendingPackage)) {
                                                // The measurement is finished, so the slot is freed
                                                // and another what 4 message goes on to the next
                                                // stale entry.
                                                pendingPackage = null;
                                                sendEmptyMessage(4);
                                            }
                                        } catch (Exception e) {
                                            Log.e(CleanerStringDecoder.decode(""),
                                                    CleanerStringDecoder.decode(""));
                                            e.printStackTrace();
                                            entry.selected = false;
                                            // A failed measurement lifts -1 to 0, so the entry is
                                            // no longer treated as unmeasured and the chain can
                                            // move on.
                                            entry.sizeTotal = Math.max(entry.sizeTotal, 0);
                                            pendingPackage = null;
                                            sendEmptyMessage(4);
                                        }
                                    } else {
                                        // For Android N and N MR1, the user id comes from a
                                        // reflected UserHandle method. The size request is then
                                        // made through a three-argument method looked up on the
                                        // PackageManager's runtime class, and the answer arrives
                                        // in statsObserver.
                                        if (version >= Build.VERSION_CODES.N) {
                                            try {
                                                Method getMyUserId = UserHandle.class.getDeclaredMethod(CleanerStringDecoder.decode(""));
                                                int myUserId = (Integer) getMyUserId
                                                        .invoke(packageManager);
                                                Method getPackageSizeInfo = packageManager
                                                        .getClass()
                                                        .getDeclaredMethod(
                                                                CleanerStringDecoder.decode(""),
                                                                String.class,
                                                                int.class,
                                                                IPackageStatsObserver.class);
                                                getPackageSizeInfo.invoke(packageManager,
                                                        pendingPackage, myUserId, statsObserver);
                                            } catch (Exception e) {
                                                Log.e(CleanerStringDecoder.decode(""),
                                                        CleanerStringDecoder.decode(""));
                                                e.printStackTrace();
                                            }
                                        } else if (version > Build.VERSION_CODES.JELLY_BEAN) {
                                            try {
                                                Method getMyUserId = UserHandle.class.getDeclaredMethod(CleanerStringDecoder.decode(""));
                                                int myUserId = (Integer) getMyUserId
                                                        .invoke(packageManager);

                                                Method getPackageSizeInfo = packageManager
                                                        .getClass()
                                                        .getDeclaredMethod(
                                                                CleanerStringDecoder.decode(""),
                                                                String.class,
                                                                int.class,
                                                                IPackageStatsObserver.class);
                                                getPackageSizeInfo.invoke(packageManager,
                                                        pendingPackage, myUserId, statsObserver);
                                            } catch (Exception e) {
                                                Log.e(CleanerStringDecoder.decode(""),
                                                        CleanerStringDecoder.decode(""));
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // On the oldest versions, the reflective size request
                                            // takes only the package name and the observer, with
                                            // no user id.
                                            try {
                                                Method getPackageSizeInfo = packageManager
                                                        .getClass()
                                                        .getDeclaredMethod(
                                                                CleanerStringDecoder.decode(""),
                                                                String.class,
                                                                IPackageStatsObserver.class);
                                                getPackageSizeInfo.invoke(packageManager,
                                                        pendingPackage, statsObserver);
                                            } catch (Exception e) {
                                                Log.e(CleanerStringDecoder.decode(""),
                                                        CleanerStringDecoder.decode(""));
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            Log.v(CleanerStringDecoder.decode(""),
                                    CleanerStringDecoder.decode(""));
                            // Only one entry is started per pass. What happens next is driven by
                            // the result or by the re-post above.
                            return;
                        }
                        // No entry needs measuring. The UI gets message 5 and then message 6 with
                        // object 0, and statusPosted is cleared so the next busy period reports
                        // again. hasMessages(5) avoids queuing a duplicate.
                        if (!uiHandler.hasMessages(5)) {
                            uiHandler.sendEmptyMessage(5);
                            statusPosted = false;
                            Message statusMsg = uiHandler.obtainMessage(6, 0);
                            uiHandler.sendMessage(statusMsg);
                        }
                        Log.v(CleanerStringDecoder.decode(""),
                                CleanerStringDecoder.decode(""));
                    }
                }
                break;

            }
        }

        public WorkerHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Listens for package broadcasts and turns each one into addPackage, removePackage or
     * updatePackage calls. It registers this same object under two filters: one with three actions
     * and a data scheme, and one with two actions and no scheme.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        void registerReceivers() {
            IntentFilter filter = new IntentFilter(CleanerStringDecoder.decode(""));
            filter.addAction(CleanerStringDecoder.decode(""));
            filter.addAction(CleanerStringDecoder.decode(""));
            filter.addDataScheme(CleanerStringDecoder.decode(""));
            context.registerReceiver(this, filter);
            IntentFilter sdFilter = new IntentFilter();
            sdFilter.addAction(CleanerStringDecoder.decode(""));
            sdFilter.addAction(CleanerStringDecoder.decode(""));
            context.registerReceiver(this, sdFilter);
        }

        void unregisterReceivers() {
            // A single unregister call removes this receiver from both filters it was registered
            // under.
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            DebugLog.debug(CleanerStringDecoder.decode(""),
                    CleanerStringDecoder.decode("") + actionStr);
            if (CleanerStringDecoder.decode("").equals(actionStr)) {
                // For the first three actions, the scheme-specific part of the intent's data is
                // used as the package name.
                final String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                addPackage(pkgName);
            } else if (CleanerStringDecoder.decode("").equals(actionStr)) {
                final String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                removePackage(pkgName);
            } else if (CleanerStringDecoder.decode("").equals(actionStr)) {
                final String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                updatePackage(pkgName);
            } else if (CleanerStringDecoder.decode("").equals(actionStr)
                    || CleanerStringDecoder.decode("").equals(actionStr)) {
                // The two list actions carry package names in a string array extra. A null or
                // empty array is ignored, and only one of the two actions updates each listed
                // package.
                String pkgList[] = intent.getStringArrayExtra(CleanerStringDecoder.decode(""));
                if (pkgList == null || pkgList.length == 0) {
                    return;
                }
                if (CleanerStringDecoder.decode("").equals(actionStr)) {
                    for (String pkgName : pkgList) {
                        updatePackage(pkgName);
                    }
                }
            }

        }

    }

    /**
     * Stores the context, its PackageManager and the flags in the shared static fields, and binds
     * the worker to the given looper, which sets the thread where batches run.
     */
    AppListLoader(AppChangeObserver listener, Context context, Looper looper, int packageFlags) {
        this.listener = new WeakReference<>(listener);
        AppListLoader.context = context;
        AppListLoader.packageManager = context.getPackageManager();
        flags = packageFlags;
        workerHandler = new WorkerHandler(looper);
        final HashMap<String, AppInfo2> map = entriesByPackage;
        synchronized (map) {
            try {
                // Blocks the constructing thread for at most 1 ms on the map's monitor. An
                // interrupt is ignored.
                map.wait(1);
            } catch (InterruptedException e) {
            }
        }

    }


    /**
     * Adds a newly seen package. Nothing happens while the loader is inactive, when the package is
     * already listed, or when the PackageManager cannot find it. Otherwise the app is appended and
     * the what 2 chain restarts, so it gets an entry, an icon and a size, and uiHandler gets
     * message 2 to redraw the list.
     */
    void addPackage(String pkgName) {
        try {
            synchronized (entriesByPackage) {
                Log.v(TAG, CleanerStringDecoder.decode(""));
                if (!active) {
                    Log.v(TAG, CleanerStringDecoder.decode(""));
                    return;
                }
                int idx = indexOfPackage(pkgName);
                if (idx >= 0) {
                    Log.v(TAG, CleanerStringDecoder.decode(""));
                    return;
                }
                ApplicationInfo info = packageManager.getApplicationInfo(
                        pkgName, flags);
                {
                    if (info.enabled) {
                    }
                    installedApps.add(info);
                    // If a what 2 message is already queued, it will pick up the new app, so no
                    // second one is sent.
                    if (!workerHandler.hasMessages(2)) {
                        Log.d(TAG,
                                CleanerStringDecoder.decode(""));
                        workerHandler.sendEmptyMessage(2);
                    }
                    if (!uiHandler.hasMessages(2)) {
                        uiHandler.sendEmptyMessage(2);
                    }
                    Log.v(TAG, CleanerStringDecoder.decode(""));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Removing first and then adding again replaces both the ApplicationInfo and the cached entry
     * for the package.
     */
    void updatePackage(String pkgName) {
        removePackage(pkgName);
        addPackage(pkgName);
    }

    /**
     * Only acts when the package is present in installedApps. It then drops the cached entry from
     * both collections, removes the app and asks the UI to redraw with message 2.
     */
    void removePackage(String pkgName) {
        synchronized (entriesByPackage) {
            Log.v(TAG, CleanerStringDecoder.decode(""));
            int idx = indexOfPackage(pkgName);
            if (idx >= 0) {
                AppInfo2 entry = entriesByPackage.get(pkgName);
                if (entry != null) {
                    entriesByPackage.remove(pkgName);
                    synchronized (entries) {
                        entries.remove(entry);
                    }
                }
                ApplicationInfo info = installedApps.get(idx);
                {
                    installedApps.remove(idx);
                    if (!info.enabled) {
                        final int N = installedApps.size();
                        for (int i = 0; i < N; i++) {
                            if (!installedApps.get(i).enabled) {
                                break;
                            }
                        }
                    }
                    if (!uiHandler.hasMessages(2)) {
                        uiHandler.sendEmptyMessage(2);

                    }
                }
            }
            Log.v(TAG, CleanerStringDecoder.decode(""));
        }

    }

    /**
     * A second call while active logs an error and returns. Otherwise it registers the receiver
     * once, reloads the installed-app list, keeps or resets the cache, and starts the what 2 → 3 →
     * 4 chain.
     */
    void start() {
        if (active) {
            DebugLog.errorWithThrowable(TAG, CleanerStringDecoder.decode(""), null);
            return;
        }
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        active = true;
        if (receiver == null) {
            receiver = new PackageChangeReceiver();
            receiver.registerReceivers();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the list is empty, this collects each package that resolves the query intent,
            // except this app's own package and one named package. Lookups that throw are skipped.
            if (installedApps != null && installedApps.size() == 0) {
                final Intent queryIntent = new Intent(CleanerStringDecoder.decode(""), null);
                queryIntent.addCategory(CleanerStringDecoder.decode(""));
                List<ResolveInfo> appsLauncherInfo = packageManager
                        .queryIntentActivities(queryIntent, 0);
                for (ResolveInfo ri : appsLauncherInfo) {
                    if (!ri.activityInfo.packageName.equals(context.getPackageName())
                            && !ri.activityInfo.packageName.equals(CleanerStringDecoder.decode(""))) {
                        try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ri.activityInfo.packageName, 0);
                            installedApps.add(applicationInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        installedApps = packageManager.getInstalledApplications(flags);
        // A null result becomes an empty list, so later size() calls and loops work.
        if (installedApps == null) {
            installedApps = new ArrayList<>();
        }
        Log.d(TAG, CleanerStringDecoder.decode("") + installedApps.size());
        synchronized (entriesByPackage) {
            // A change in resources clears every entry, so labels and icons are rebuilt. Otherwise
            // all entries are marked selected, so what 4 measures them again.
            if (resourceChecker.checkChanged(context.getResources())) {
                entriesByPackage.clear();
                entries.clear();
            } else {
                for (int i = 0; i < entries.size(); i++) {
                    entries.get(i).selected = true;
                }
            }
            for (int i = 0; i < installedApps.size(); i++) {
                ApplicationInfo info = installedApps.get(i);
                if (info.enabled) {

                }
                AppInfo2 entry = entriesByPackage.get(info.packageName);

                if (entry != null) {
                    // Existing entries pick up the newly fetched ApplicationInfo objects.
                    entry.appInfo = info;
                }
            }
        }

        // Clears any in-flight measurement from an earlier run, so what 4 is not blocked waiting
        // for it.
        pendingPackage = null;

        // Kick off processing request.
        if (!workerHandler.hasMessages(2)) {
            DebugLog.verbose(TAG, CleanerStringDecoder.decode(""));
            Log.d(TAG, CleanerStringDecoder.decode(""));
            workerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Marks the loader inactive and unregisters the receiver. Queued worker messages of what 2, 3
     * and 4 are not removed and keep running.
     */
    void stop() {
        workerHandler.removeMessages(1, this);

        // If we are no longer active there is nothing to do.
        if (!active) {
            return;
        }
        active = false;

        if (receiver != null) {
            receiver.unregisterReceivers();
            receiver = null;
        }
    }


    /**
     * Linear search from the end that returns the last index whose package name matches, or -1.
     * Callers hold the map's monitor.
     */
    int indexOfPackage(String pkgName) {
        for (int i = installedApps.size() - 1; i >= 0; --i) {
            ApplicationInfo info = installedApps.get(i);
            if (info.packageName.equals(pkgName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a copy, so callers can iterate while the worker keeps adding. The logged time is how
     * long the thread waited for the list's lock.
     */
    public ArrayList<AppInfo2> getEntries() {
        DebugLog.debug(TAG,
                CleanerStringDecoder.decode("")
                        + Thread.currentThread().getName());
        long t = System.currentTimeMillis();
        synchronized (entries) {
            DebugLog.debug(TAG,
                    CleanerStringDecoder.decode("")
                            + Thread.currentThread().getName()
                            + CleanerStringDecoder.decode("")
                            + (System.currentTimeMillis() - t));
            return new ArrayList<>(entries);
        }
    }

    /**
     * Builds the list for the latest pending request, or returns if there is none. The filter and
     * comparator are taken and cleared under the lock so each request is built once. Apps that
     * match get an entry with label and install date loaded, and this app's own package is left
     * out.
     */
    public void buildList() {
        DebugLog.debug(TAG,
                CleanerStringDecoder.decode("")
                        + Thread.currentThread().getName());
        AppFilter filter;
        Comparator<AppInfo2> comparator;
        synchronized (lock) {
            if (!pending) {
                return;
            }
            filter = this.filter;
            comparator = this.comparator;
            pending = false;
            this.filter = null;
            this.comparator = null;
        }

        if (filter != null) {
            filter.init();
        }
        List<ApplicationInfo> apps;
        synchronized (entriesByPackage) {
            // Works on a copy of installedApps, so the receiver can change the list during the
            // build.
            apps = new ArrayList<ApplicationInfo>(installedApps);
        }
        ArrayList<AppInfo2> filteredApps = new ArrayList<AppInfo2>();
        DebugLog.warn(TAG, CleanerStringDecoder.decode(""));
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo info = apps.get(i);
            if (filter == null || filter.matches(info)) {
                // The map's monitor is taken for each app rather than for the whole loop, so the
                // worker and the receiver can run between apps.
                synchronized (entriesByPackage) {
                    DebugLog.verbose(TAG,
                            CleanerStringDecoder
                                    .decode("")
                                    + Thread.currentThread().getName());
                    DebugLog.verbose(TAG, CleanerStringDecoder.decode(""));
                    AppInfo2 entry = getOrCreateEntry(info);
                    entry.loadLabel(context);
                    entry.loadInstallDate(context);
                    DebugLog.verbose(TAG, CleanerStringDecoder.decode("") + info.packageName + CleanerStringDecoder.decode("") + entry);
                    if (!info.packageName.equals(context.getPackageName()))
                        filteredApps.add(entry);
                    DebugLog.verbose(TAG, CleanerStringDecoder.decode(""));
                }
            }
        }
        // With a null comparator, Collections.sort uses the elements' natural ordering.
        Collections.sort(filteredApps, comparator);

        synchronized (lock) {

            DebugLog.debug(TAG,
                    CleanerStringDecoder
                            .decode("")
                            + Thread.currentThread().getName());

            // If a newer request arrived during the build, this list is dropped and that request's
            // build publishes its own list.
            if (!pending) {
                sortedResult = filteredApps;
                // A caller still inside queryList is woken with the result. Once it has given up,
                // the list goes to uiHandler as message 1 with this loader as the object, with at
                // most one such message queued.
                if (!waiting) {
                    Log.d(TAG, CleanerStringDecoder.decode(""));
                    result = filteredApps;
                    lock.notifyAll();
                } else {
                    if (!uiHandler.hasMessages(1, this)) {
                        Message msg = uiHandler.obtainMessage(1, this);
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        }
        // Lowers the priority of the thread that ran the build to background.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Same lookup-or-create logic as WorkerHandler.createEntry, used by buildList while it holds
     * the map's monitor.
     */
    AppInfo2 getOrCreateEntry(ApplicationInfo info) {
        AppInfo2 entry = entriesByPackage.get(info.packageName);
        DebugLog.verbose(TAG, CleanerStringDecoder.decode("") + info.packageName + CleanerStringDecoder.decode("") + entry);
        if (entry == null) {
            DebugLog.warn(TAG, CleanerStringDecoder.decode("") + info.packageName);
            entry = new AppInfo2(context, info, nextId++);
            entriesByPackage.put(info.packageName, entry);
            synchronized (entries) {
                entries.add(entry);
            }
        } else if (entry.appInfo != info) {
            entry.appInfo = info;
        }
        return entry;
    }

    /**
     * Queues a build and waits up to 500 ms for it. For example, a build that finishes after 120
     * ms is returned directly, while one that takes 700 ms leads to a null return, with the list
     * arriving later through uiHandler message 1 and sortedResult.
     */
    public ArrayList<AppInfo2> queryList(AppFilter filter, Comparator<AppInfo2> comparator) {
        DebugLog.debug(TAG,
                CleanerStringDecoder.decode("")
                        + Thread.currentThread().getName());
        synchronized (lock) {
            DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
            // The lock order is lock, then pendingLoaders. handleMessage takes pendingLoaders
            // alone, and buildList then takes lock, so the two are never nested the other way
            // round.
            synchronized (pendingLoaders) {
                DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
                pendingLoaders.add(this);
                pending = true;
                waiting = false;
                this.filter = filter;
                this.comparator = comparator;
                result = null;
                // Any worker message runs queued builds first, so a single what 1 message is
                // enough for many requests.
                if (!workerHandler.hasMessages(1)) {
                    Message msg = workerHandler.obtainMessage(1);
                    workerHandler.sendMessage(msg);
                }
            }

            long waitend = SystemClock.uptimeMillis() + 500;
            // lock.wait releases the monitor so buildList can store the result. The loop re-checks
            // the result and recomputes the remaining time after every wakeup, and interrupts are
            // ignored.
            while (result == null) {
                long now = SystemClock.uptimeMillis();
                if (now >= waitend) {
                    break;
                }
                try {
                    lock.wait(waitend - now);
                } catch (InterruptedException e) {
                }
            }
            // From here on, a late build is delivered through uiHandler instead of this return
            // value.
            waiting = true;
            DebugLog.debug(TAG,
                    CleanerStringDecoder.decode("") + (result == null));
            if (result != null) {
                Log.d(TAG,
                        CleanerStringDecoder.decode("") + result.size());
            }
            return result;
        }
    }

    public void setHandlerActive(boolean active) {
        if (uiHandler != null) {
            // Tells uiHandler whether to deliver this loader's messages.
            uiHandler.setListening(this, active);
        }
    }


    /**
     * start or stop already update active, and the final assignment leaves it equal to the
     * argument.
     */
    public void setActive(boolean active) {
        if (active) {
            start();
        } else {
            stop();
        }
        this.active = active;
    }
}
