/*
 * Handler that fans loader events out to UI observers, running on the looper of the thread that
 * created it. setListening keeps the list of loaders whose observers should hear events.
 * handleMessage switches on msg.what and calls the matching AppChangeObserver method on each
 * listening loader's observer, skipping any whose listener.get() returns null. Message codes not
 * handled below are ignored.
 */
package com.belnofen.cleaner.ui.appmanager.handlers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.appmanager.data.AppListLoader;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppChangeObserver;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.ArrayList;

public class AppLoadHandler extends Handler {

    private static final String LOG_TAG = CleanerStringDecoder.decode("");

    /**
     * Loaders currently listening; a loader appears at most once because setListening checks
     * before adding.
     */
    ArrayList<AppListLoader> tasks = new ArrayList<>();

    /**
     * watch true adds the loader if absent, and watch false removes it if present; any other
     * combination leaves the list unchanged.
     */
    public void setListening(AppListLoader loader, boolean watch) {
        Log.d(LOG_TAG, CleanerStringDecoder.decode("") + watch);
        if (tasks.contains(loader) && !watch) {
            DebugLog.debug(LOG_TAG, CleanerStringDecoder.decode("") + loader.active);
            tasks.remove(loader);
            return;
        }
        if (tasks.contains(loader) || !watch) return;
        tasks.add(loader);
    }

    @Override
    public void handleMessage(Message msg) {
        DebugLog.debug(LOG_TAG, CleanerStringDecoder.decode("") + Thread.currentThread().getName() + CleanerStringDecoder.decode("") + msg.what);
        int i;
        switch (msg.what) {
            case 2:
                // Codes 2, 3, 5 and 7 carry no payload and make the same call on each observer.
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        cb.onDataLoaded();
                    }
                }
                break;
            case 3:
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        cb.clearSelection();
                    }
                }
                break;
            case 4:
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        // Code 4 expects msg.obj to be a String and passes it to every observer.
                        cb.showMessage((String) msg.obj);
                    }
                }
                break;
            case 5:
                Log.d(LOG_TAG, CleanerStringDecoder.decode(""));
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        cb.hideLoading();
                    }
                }
                break;
            case 1:
                AppListLoader loader = (AppListLoader) msg.obj;
                // A loader that stopped listening after posting its result is skipped, so its
                // sortedResult reaches no observer.
                if (tasks.contains(loader)) { // listener still active

                    AppChangeObserver cb = loader.listener.get();
                    if (cb != null) {
                        cb.showApps(loader.sortedResult);
                    }
                }
                break;
            case 7:
                DebugLog.debug(LOG_TAG, CleanerStringDecoder.decode("") + tasks);
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        cb.showLoading();
                    }
                }
                break;
            case 6:
                for (i = 0; i < tasks.size(); i++) {
                    AppChangeObserver cb = tasks.get(i).listener.get();
                    if (cb != null) {
                        // Code 6 reads arg1 as a boolean: 0 gives setSelectAll(false), and any
                        // other value, such as 1, gives true.
                        cb.setSelectAll(msg.arg1 != 0);
                    }
                }
                break;
        }
    }

}
