/*
 * Shows a banner in the given container through AdDisplayHelper, but only when RemoteConfig
 * reports the feature enabled for the current user.
 */
package com.belnofen.cleaner.ad

import android.content.Context
import android.view.ViewGroup
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig

object AdBannerHelper {
    @JvmStatic
    fun showBannerAd(context: Context, view: ViewGroup?) {
        if (!RemoteConfig.isEnabledForUser()) return
        AdDisplayHelper.showWithConfig(context, view, CleanerStringDecoder.decode(""), 8, null)
    }
}
