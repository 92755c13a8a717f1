/*
 * Callbacks that a screen listing apps implements, so loading code can show or hide progress,
 * change selection state, report messages and hand over the loaded list.
 */
package com.belnofen.cleaner.ui.appmanager.interfaces;

import com.belnofen.cleaner.ui.appmanager.data.AppInfo2;

import java.util.ArrayList;

public interface AppChangeObserver {
    void showLoading();

    void hideLoading();

    void setSelectAll(boolean isSelected);

    void clearSelection();

    void onDataLoaded();

    void showMessage(String message);

    void showApps(ArrayList<AppInfo2> data);
}
