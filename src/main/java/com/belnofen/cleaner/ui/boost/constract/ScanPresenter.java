/*
 * Presenter contract for the scan screen: storing the apps the user selected and announcing list
 * changes.
 */
package com.belnofen.cleaner.ui.boost.constract;

import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.ui.base.BasePresenter;

import java.util.List;

public interface ScanPresenter extends BasePresenter<ScanView> {
    void setSelectedApps(List<RunningAppInfo> apps);
    void notifyListChanged();
}
