/*
 * Single callback that asks the listener to refresh.
 */
package com.belnofen.cleaner.ui.appmanager.interfaces;

public interface OnAppManagerFinishListener {
    void onRefresh();
}
