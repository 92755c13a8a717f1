/*
 * Reports whether resources changed in a way that affects the display since the previous check.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ConfigTracker {

    final Configuration configuration = new Configuration();
    int density;

    /**
     * Returns true when densityDpi differs from the stored value, or when the locale, screen
     * layout or UI mode bits changed. density starts at 0, so a first call on a real display
     * returns true.
     */
    boolean checkChanged(Resources resources) {
        int changes = configuration.updateFrom(resources.getConfiguration());
        boolean changed = this.density != resources.getDisplayMetrics().densityDpi;
        if (!changed && (changes & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_UI_MODE)) == 0) {
            return false;
        }
        // The stored density and configuration both now hold the current values, so the next call
        // compares against them.
        this.density = resources.getDisplayMetrics().densityDpi;
        return true;
    }
}
