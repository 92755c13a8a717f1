/*
 * View callbacks a boost presenter drives: kill start, progress while boosting, and boost finish.
 */
package com.belnofen.cleaner.ui.boost.constract;

import com.belnofen.cleaner.ui.base.BaseView;

public interface BoostView extends BaseView {

    void onKillStart();

    void onBoostProgress(int progress, int total);

    void onBoostFinished();

    void onBoostInProgress(int clean, int total);

}
