/*
 * Predicate over an installed app's ApplicationInfo, plus an init hook.
 */
package com.belnofen.cleaner.ui.appmanager.interfaces;

import android.content.pm.ApplicationInfo;

public interface AppFilter {
    boolean matches(ApplicationInfo appInfo);
    void init();
}
