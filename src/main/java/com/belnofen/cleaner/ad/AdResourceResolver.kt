/*
 * Remaps an ad key to a replacement key taken from a remote-config JSON array, and reads
 * per-feature flags from a second remote value. resolveLocalPath returns a matching entry's
 * replacement only when the entry is enabled, the SDK holds a stored string for the replacement,
 * and enough time has passed since first launch. It also reports a named event at most once per
 * preference key. isFeatureEnabled combines a remote flag equal to 1 with InstallTracker's filter.
 */
package com.belnofen.cleaner.ad

import android.text.TextUtils
import com.belnofen.cleaner.BaseApp
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.utils.InstallTracker
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.simple.mpsdk.AdManager
import org.json.JSONObject

object AdResourceResolver {
    init { CleanerStringDecoder.decode("") }

    /**
     * Skips entries whose key does not match. A matching entry that fails a condition does not
     * stop the scan, so a later entry with the same key can still apply.
     */
    @JvmStatic
    fun resolveLocalPath(key: String): String {
        try {
            val ctx = BaseApp.getContext()
            val config = RemoteConfig.getStringValue()
            val arr = JSONObject(config).optJSONArray(CleanerStringDecoder.decode(""))
            val size = arr.length()
            for (i in 0..size) {
                val item = arr.optJSONObject(i)
                if (!TextUtils.equals(key, item.optString(CleanerStringDecoder.decode("")))) {
                    if (i == size) break else continue
                }
                if (item.optInt(CleanerStringDecoder.decode("")) == 1) {
                    val t = item.optLong(CleanerStringDecoder.decode(""))
                    var realKey = item.optString(CleanerStringDecoder.decode(""))
                    if (!TextUtils.isEmpty(realKey) && !TextUtils.isEmpty(AdManager.getInstance(ctx).getStoredString(realKey))) {
                        val now = System.currentTimeMillis()
                        // t is a delay in milliseconds counted from firstLaunchTime. For example,
                        // with t = 86400000 and a first launch two days earlier, 172800000 >=
                        // 86400000, so realKey is returned. A missing delay reads as 0 and passes
                        // at once.
                        if (now - AppPreferences.getInstance().firstLaunchTime >= t) {
                            val key2 = item.optString(CleanerStringDecoder.decode(""))
                            // The preference flag limits the event to once per key, but the
                            // replacement is returned on every call.
                            if (!TextUtils.isEmpty(key2) && !AppPreferences.getInstance().getBooleanFromInt(key2, false)) {
                                AppPreferences.getInstance().putBooleanAsInt(key2, true)
                                StatisticsReporter.onNamedEvent(ctx, key2)
                            }
                            return realKey
                        }
                    }
                }
                if (i == size) break
            }
        } catch (e: Exception) {}
        return key
    }

    private fun getConfigJson(): String {
        return RemoteConfig.getValueForKey(CleanerStringDecoder.decode(""))
    }

    /**
     * Returns true only when the feature config sets key to exactly 1 and InstallTracker's remote
     * filter passes. Short-circuiting skips the filter when the flag fails, and an unparsable
     * config gives false.
     */
    @JvmStatic
    fun isFeatureEnabled(key: String): Boolean {
        return try {
            val configJson = getConfigJson()
            val json = JSONObject(configJson)
            json.has(key) && json.optInt(key) == 1 && InstallTracker.checkRemoteFilter()
        } catch (e: Exception) { false }
    }
}
