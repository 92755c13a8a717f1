/*
 * View callbacks for an app scan: when it starts, each app found, and when it finishes.
 */
package com.belnofen.cleaner.ui.boost.constract;

import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.ui.base.BaseView;

public interface ScanView extends BaseView {

    void onAppScanning(RunningAppInfo appInfo);

    void onAppScanFinished();

    void onAppScanStart();

}
