/*
 * Bridges RunningAppScanner to an AppScanView. Attaching a view registers this presenter as the
 * scanner's listener and starts a scan. Each listener callback is re-posted to the main thread,
 * where it reaches the view only if one is still attached.
 */
package com.belnofen.cleaner.ui.saver.presenter;

import android.os.Handler;
import android.os.Looper;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.memorymodel.AppScanListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.ui.saver.constract.AppScanPresenter;
import com.belnofen.cleaner.ui.saver.constract.AppScanView;
import com.belnofen.cleaner.utils.log.DebugLog;

public class AppScanPresenterImpl implements AppScanPresenter, AppScanListener {
    private static final String TAG = CleanerStringDecoder.decode("");

    private AppScanView view;
    private Handler handler;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(AppScanView view) {
        this.view = view;
        // Created on the main looper before the listener is registered, so scanner callbacks on
        // any thread land on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        RunningAppScanner.INSTANCE.setScanListener(this);
        RunningAppScanner.INSTANCE.startScan();
    }

    @Override
    public void onAppScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a view detached in
                // between is skipped; detachView leaves the scanner listener set, so later
                // callbacks are dropped here.
                if(view != null) {
                    view.onAppScanFinished();
                }
            }
        });
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
    }

    @Override
    public void onAppScanStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.onAppScanStart();
                }
            }
        });
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
    }

    @Override
    public void onAppScanning(final RunningAppInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.onAppScanning(info);
                }
            }
        });
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
    }
}
