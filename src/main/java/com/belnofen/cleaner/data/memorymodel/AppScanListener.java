package com.belnofen.cleaner.data.memorymodel;

/**
 * Callbacks for an app scan: start, each scanned app, and finish.
 */
public interface AppScanListener {

    void onAppScanStart();

    void onAppScanFinished();

    void onAppScanning(RunningAppInfo appInfo);
}
