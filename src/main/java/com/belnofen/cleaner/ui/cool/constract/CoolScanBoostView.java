/*
 * Callbacks that a cooling view receives as the app scan and the boost start and finish.
 */
package com.belnofen.cleaner.ui.cool.constract;

import com.belnofen.cleaner.ui.base.BaseView;

public interface CoolScanBoostView extends BaseView{
    void onAppScanStart();

    void onAppScanFinished();

    void onBoostStart();

    void onBoostFinished();
}
