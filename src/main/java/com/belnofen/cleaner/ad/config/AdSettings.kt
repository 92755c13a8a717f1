/*
 * Mutable holder for one named entry: millisecond timings, two on/off flags, and nullable
 * whitelist and blacklist strings.
 */
package com.belnofen.cleaner.ad.config

data class AdSettings(
    var name: String = "",
    var intervalMillis: Long = 0,
    var timeoutMillis: Long = 0,
    var enabled: Boolean = false,
    var showOnLaunch: Boolean = false,
    var whitelist: MutableList<String?> = ArrayList<String?>(),
    var blacklist: MutableList<String?> = ArrayList<String?>()
)
