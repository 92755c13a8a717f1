/*
 * Presenter contract for MineView with two actions: showing a rate prompt inside a
 * FragmentActivity and sharing the app from a Context.
 */
package com.belnofen.cleaner.ui.main.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface MinePresenter extends BasePresenter<MineView>{
    void showRateUs(FragmentActivity activity);

    void shareApp(Context context);
}
