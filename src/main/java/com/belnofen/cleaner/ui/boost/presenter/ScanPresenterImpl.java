/*
 * Connects the scanner's app scan to ScanView and passes the user's selection on to the boost
 * step. attachView sets the view and a main-looper handler, registers as the scan listener and
 * starts the scan. Each scan callback is posted to the main thread, and the view is checked again
 * when the post runs. setSelectedApps stores the list in RunningAppsCache, where
 * BoostPresenterImpl.loadAppList reads it.
 */
package com.belnofen.cleaner.ui.boost.presenter;

import android.os.Handler;
import android.os.Looper;

import com.belnofen.cleaner.StringDecoder;
import com.belnofen.cleaner.data.memorymodel.AppScanListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.ui.base.AppListChangedEvent;
import com.belnofen.cleaner.ui.boost.constract.ScanPresenter;
import com.belnofen.cleaner.ui.boost.constract.ScanView;
import com.belnofen.cleaner.ui.boost.RunningAppsCache;
import com.belnofen.cleaner.utils.log.DebugLog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ScanPresenterImpl implements ScanPresenter, AppScanListener {
    private static final String TAG = StringDecoder.decode("");
    private ScanView view;
    /**
     * Made in attachView; every scan callback posts through it, so a callback before attach would
     * find it null.
     */
    private Handler handler;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void setSelectedApps(List<RunningAppInfo> selectedApps) {
        // Replaces the cached list that loadAppList later reads and boosts.
        RunningAppsCache.getInstance().setApps(selectedApps);
    }

    @Override
    public void notifyListChanged() {
        // Posts an AppListChangedEvent to the default EventBus for its subscribers.
        EventBus.getDefault().post(new AppListChangedEvent());
    }

    @Override
    public void onAppScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.onAppScanFinished();
            }
        });
        DebugLog.debug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void onAppScanStart() {
        handler.post(() -> {
            if (view != null) view.onAppScanStart();
        });
        DebugLog.debug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // appInfo is captured by the runnable and delivered later on the main thread,
                // after this method has returned.
                if (view != null) view.onAppScanning(appInfo);
            }
        });
        DebugLog.debug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void attachView(ScanView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        // Registering this presenter replaces whatever scan listener the scanner held before.
        RunningAppScanner.INSTANCE.setScanListener(this);
        RunningAppScanner.INSTANCE.startScan();
    }
}
