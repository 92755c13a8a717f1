package com.ad.report

import android.content.Context
import android.content.SharedPreferences

/**
 * The revenue reporting's own preferences: running revenue totals, one-time flags, and the time of the first start
 * (written by the first [init]) that bounds the cumulative report window.
 */
class ReportPrefs private constructor() {

    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences("ad_report", Context.MODE_PRIVATE)
        }
        if (!containsKey("first_launch")) {
            prefs?.edit()?.putLong("first_launch", System.currentTimeMillis())?.apply()
        }
    }

    fun containsKey(key: String): Boolean = prefs?.contains(key) ?: false

    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getLong(key: String, defaultValue: Long): Long = prefs?.getLong(key, defaultValue) ?: defaultValue

    fun getFloat(key: String, defaultValue: Float): Float = prefs?.getFloat(key, defaultValue) ?: defaultValue

    fun putFloat(key: String, value: Float) {
        prefs?.edit()?.putFloat(key, value)?.apply()
    }

    companion object {
        private val instance = ReportPrefs()

        @JvmStatic
        fun getInstance(): ReportPrefs = instance
    }
}
