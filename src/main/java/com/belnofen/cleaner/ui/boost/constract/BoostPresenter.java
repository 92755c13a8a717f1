/*
 * Presenter contract for the boost screen: opening the result page and loading the app list to
 * boost.
 */
package com.belnofen.cleaner.ui.boost.constract;

import android.content.Context;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface BoostPresenter extends BasePresenter<BoostView> {

    void openResultPage(Context context, boolean isFromHome);

    void loadAppList(Context context);

}
