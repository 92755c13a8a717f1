/*
 * Reads and writes per-key boolean switches through the shared AppPreferences instance, treating
 * any key never stored as enabled, and exposes a decoded key prefix.
 */
package com.belnofen.cleaner.notification

import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.prefs.AppPreferences

object NotificationPrefs {
    private var keyPrefix = CleanerStringDecoder.decode("")

    fun getKeyPrefix(): String = keyPrefix

    fun isEnabled(key: String): Boolean {
        return AppPreferences.getInstance().getBooleanOrDefault(key, true)
    }

    fun setEnabled(key: String, enabled: Boolean) {
        AppPreferences.getInstance().putBooleanApply(key, enabled)
    }
}
