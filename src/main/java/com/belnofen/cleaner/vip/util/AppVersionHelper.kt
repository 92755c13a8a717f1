package com.belnofen.cleaner.vip.util

import android.content.pm.PackageManager
import com.belnofen.cleaner.BaseApp

/** Installed version names; [key] is the app itself, whose updates reset the security results the user ignored. */
object AppVersionHelper {

    @JvmStatic
    val key: String
        get() = BaseApp.getContext().packageName

    @JvmStatic
    fun getVersion(key: String): String {
        return try {
            BaseApp.getContext().packageManager.getPackageInfo(key, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
