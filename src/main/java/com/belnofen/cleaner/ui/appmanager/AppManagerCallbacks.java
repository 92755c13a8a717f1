/*
 * Wraps an AppManagerActivity as an OnAppSelectionListener, exposing it in a public final field
 * and adding no behavior.
 */
package com.belnofen.cleaner.ui.appmanager;

import com.belnofen.cleaner.ui.appmanager.interfaces.OnAppSelectionListener;

public final class AppManagerCallbacks implements OnAppSelectionListener {
    public final AppManagerActivity activity;

    public AppManagerCallbacks(AppManagerActivity activity) {
        this.activity = activity;
    }
}
