/*
 * Process-wide coordinator for app-list loading. getInstance creates one manager, which starts a
 * background HandlerThread once; every AppListLoader from startTask runs on that thread's looper
 * with the same package flags. Callers start a task, toggle it with activate/deactivate, and end
 * it with removeTask, which also turns its handler off. The shared active field follows whichever
 * task was last toggled.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.HandlerThread;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppChangeObserver;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AppLoadManager {
    final static String LOG_TAG = CleanerStringDecoder.decode("");

    static {
        Pattern.compile(CleanerStringDecoder.decode(""));
    }

    final static Object LOCK = new Object();
    final Context context;
    final PackageManager packageManager;
    final HandlerThread loaderThread;
    final int packageFlags;

    final ArrayList<AppListLoader> tasks = new ArrayList<AppListLoader>();
    boolean active;
    /**
     * Created under LOCK, so concurrent first calls still build only one manager; it keeps the
     * Context from the first call and ignores contexts passed later.
     */
    static AppLoadManager instance;

    private AppLoadManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.loaderThread = new HandlerThread(CleanerStringDecoder.decode(""), android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.loaderThread.start();
        packageFlags = 33280;
    }

    public static AppLoadManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppLoadManager(context);
            }
            return instance;
        }
    }

    /**
     * The unlocked null check skips entries that already have an icon. The lock stops two threads
     * loading the same entry at once, and AppInfo2.loadIcon checks icon again inside it.
     */
    public void loadIcon(AppInfo2 listEntry) {
        if (listEntry.icon != null) {
            return;
        }
        synchronized (listEntry) {
            listEntry.loadIcon(context, packageManager);
        }
    }

    public AppListLoader startTask(AppChangeObserver observer) {
        DebugLog.debug(LOG_TAG, CleanerStringDecoder.decode("") + Thread.currentThread().getName());
        // Every task shares loaderThread's looper, so loaders run their work one after another on
        // one background thread.
        final AppListLoader task = new AppListLoader(observer, context, loaderThread.getLooper(), packageFlags);
        tasks.add(task);
        task.setHandlerActive(true);
        return task;
    }

    public void deactivate(AppListLoader task) {
        DebugLog.verbose(LOG_TAG, CleanerStringDecoder.decode(""));
        // Acts only on a task that is currently active, so repeated deactivate calls have no
        // effect.
        if (task != null && task.active) {
            active = false;
            if (task != null) task.setActive(false);
        }
        DebugLog.verbose(LOG_TAG, CleanerStringDecoder.decode(""));

    }

    public void removeTask(AppListLoader task) {
        deactivate(task);
        // Deactivating first, then disabling the handler, means the task is stopped before it is
        // dropped from tasks.
        if (task != null) task.setHandlerActive(false);
        tasks.remove(task);
    }

    public void activate(AppListLoader task) {
        DebugLog.verbose(LOG_TAG, CleanerStringDecoder.decode("") + active);
        if (task != null && !task.active) {
            active = true;
            if (task != null) task.setActive(true);
        }
        DebugLog.verbose(LOG_TAG, CleanerStringDecoder.decode(""));
    }

}
