/*
 * Presenter contract for the cooling screen: it drives a CoolScanBoostView and can stop the boost
 * or show the result.
 */
package com.belnofen.cleaner.ui.cool.constract;

import android.content.Context;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface CoolActionsView extends BasePresenter<CoolScanBoostView> {
    void showResult(Context context);

    void stopBoost(Context context);
}
