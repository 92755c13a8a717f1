/*
 * Presenter contract bound to MainView, offering a junk scan, a status check and a status-info
 * refresh.
 */
package com.belnofen.cleaner.ui.main.contract;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface MainPresenter extends BasePresenter<MainView> {
    void scanJunk();

    void checkStatus();

    void updateStatusInfo();
}
