/*
 * Presenter contract that starts a boost and then shows its result, each step taking a Context.
 */
package com.belnofen.cleaner.ui.saver.constract;

import android.content.Context;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface BoostPresenter extends BasePresenter<BoostView> {
    void startBoost(Context context);

    void showResult(Context context);
}
