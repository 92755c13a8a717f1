/*
 * Presenter contract for the running-app scan, bound to an AppScanView.
 */
package com.belnofen.cleaner.ui.saver.constract;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface AppScanPresenter extends BasePresenter<AppScanView> {
}
