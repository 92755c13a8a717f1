/*
 * View contract that a MainPresenter drives, receiving check times, junk-check times and status
 * refreshes.
 */
package com.belnofen.cleaner.ui.main.contract;

import com.belnofen.cleaner.ui.base.BaseView;

public interface MainView extends BaseView {
    void updateCheckInfo(long time);

    void updateStatusInfo();

    void updateCheckJunkInfo(long time);
}
