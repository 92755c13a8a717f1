/*
 * View callbacks for a boost: the app count at start, then the finish.
 */
package com.belnofen.cleaner.ui.saver.constract;

import com.belnofen.cleaner.ui.base.BaseView;

public interface BoostView extends BaseView {
    void onBoostStart(int selectedAppCount);

    void onBoostFinished();
}
