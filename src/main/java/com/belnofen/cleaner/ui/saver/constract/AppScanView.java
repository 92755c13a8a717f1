/*
 * View callbacks for a running-app scan: its start, each reported RunningAppInfo, and its end.
 */
package com.belnofen.cleaner.ui.saver.constract;

import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.ui.base.BaseView;

public interface AppScanView extends BaseView {
    void onAppScanStart();

    void onAppScanning(RunningAppInfo runningAppInfo);

    void onAppScanFinished();
}
