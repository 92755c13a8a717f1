/*
 * Single no-argument callback for a change of the selected app.
 */
package com.belnofen.cleaner.ui.appmanager.interfaces;

public interface OnSelectedAppChangedListener {
    void onSelectedAppChanged();
}
