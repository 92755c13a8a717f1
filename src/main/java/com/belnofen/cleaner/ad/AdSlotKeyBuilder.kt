/*
 * Builds the slot label passed when showing an ad. The label joins a prefix chosen by the ad key
 * with the first ten characters of a hash of the package name.
 */
package com.belnofen.cleaner.ad

import android.content.Context
import android.text.TextUtils
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.utils.HashUtils

object AdSlotKeyBuilder {
    init { CleanerStringDecoder.decode("") }

    private val slotKeySplash = CleanerStringDecoder.decode("")
    private val slotKeyInterstitial = CleanerStringDecoder.decode("")
    private val slotKeyNative = CleanerStringDecoder.decode("")
    private val slotKeyReward = CleanerStringDecoder.decode("")
    private val slotKeyBanner = CleanerStringDecoder.decode("")

    /**
     * Returns an empty string when the hash is null or empty. An unknown ad key gives an empty
     * prefix, so the result is an underscore followed by the hash.
     */
    fun buildSlotKey(context: Context, adKey: String): String {
        val pkgHash = HashUtils.hashString(context.packageName)?.substring(0, 10)
        if (TextUtils.isEmpty(pkgHash)) return ""

        // Compares the key with the decoded constants in order, and the first equal one wins. For
        // the interstitial case, the stored constant itself is the match.
        val prefix = when (adKey) {
            CleanerStringDecoder.decode("") -> slotKeySplash
            CleanerStringDecoder.decode("") -> slotKeyNative
            slotKeyInterstitial -> slotKeyInterstitial
            CleanerStringDecoder.decode("") -> slotKeyBanner
            CleanerStringDecoder.decode("") -> slotKeyReward
            else -> ""
        }
        return "${prefix}_$pkgHash"
    }
}
