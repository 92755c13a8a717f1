/*
 * Told by package name when an app is removed, disabled or enabled.
 */
package com.belnofen.cleaner.ui.appmanager.interfaces;

public interface AppListObserver {
    void onAppRemoved(String packageName);

    void onAppDisabled(String packageName);

    void onAppEnabled(String packageName);
}
