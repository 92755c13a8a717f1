/*
 * Scan presenter contract: onStart begins or joins a scan, and release stops it.
 */
package com.belnofen.cleaner.ui.junkclean.junkscan;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface JunkScanPresenter extends BasePresenter<JunkScanView> {

    void release();

    void onStart();
}
