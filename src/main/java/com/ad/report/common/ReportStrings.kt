package com.ad.report.common

import java.util.Locale

/**
 * The names the revenue reports use for ad platforms (by platform id) and ad formats.
 */
object ReportStrings {

    private class Platform(val id: String, val name: String, vararg val aliases: String)

    private val platforms = listOf(
        Platform("2", "AdMob", "admob"),
        Platform("47", "AppLovin", "applovin", "max"),
        Platform("56", "TradPlus", "tradplus"),
    )

    private fun findPlatform(name: String?): Platform? {
        val lower = name?.lowercase(Locale.ENGLISH) ?: return null
        return platforms.firstOrNull { p -> p.aliases.any { lower.contains(it) } }
    }

    /** The name of a platform id; an id of no known platform is its own name. */
    fun getPlatformName(id: String): String = platforms.firstOrNull { it.id == id }?.name ?: id

    /** The platform id of a network as an ad SDK names it; a network of no known platform keeps its name. */
    fun getPlatformId(networkName: String?): String = findPlatform(networkName)?.id ?: networkName.orEmpty()

    /** A platform name as the reports spell it ("Google AdMob" is "AdMob"). */
    fun formatName(name: String?): String? = findPlatform(name)?.name ?: name

    /** The report key of an ad format ("app_open"). */
    fun formatType(type: String): Any = AdFormat.of(type).name.lowercase(Locale.ENGLISH)

    /** The display name of an ad format ("App Open"), for the ad_impression event. */
    fun formatAdFormat(type: String?): Any? = AdFormat.of(type).label
}

/**
 * Ad formats, with the names the ad SDKs and their revenue data give them.
 */
enum class AdFormat(val label: String, vararg val aliases: String) {
    BANNER("Banner", "leader", "leaderboard"),
    MREC("MREC", "medium rectangle", "medium_rectangle"),
    INTERSTITIAL("Interstitial", "inter"),
    REWARDED("Rewarded", "rewarded video", "rewarded_inter", "rewarded ad"),
    NATIVE("Native"),
    APP_OPEN("App Open", "appopen", "app open"),
    UNKNOWN("Unknown");

    companion object {
        fun of(name: String?): AdFormat {
            val lower = name?.trim()?.lowercase(Locale.ENGLISH) ?: return UNKNOWN
            return values().firstOrNull { f ->
                f.name.lowercase(Locale.ENGLISH) == lower || f.aliases.contains(lower)
            } ?: UNKNOWN
        }
    }
}
