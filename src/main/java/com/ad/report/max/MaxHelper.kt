package com.ad.report.max

import android.content.Context
import com.ad.report.common.AdFormat
import com.ad.report.common.AdRevenueInfo
import com.simple.mpsdk.RawAdInfo

/**
 * Reads AppLovin MAX impressions (as the SDK's MAX loader records them) for the revenue reports.
 */
object MaxHelper {

    /** The ad format of a MAX format label ("INTER", "APPOPEN", ...). */
    fun toCreativeKey(formatLabel: String?): Any = AdFormat.of(formatLabel)

    /** The filling network, its placement and the revenue; MAX gives the revenue per impression. */
    fun getAdRevenueInfo(context: Context?, tag: String, info: RawAdInfo): AdRevenueInfo? =
        AdRevenueInfo.of(tag, info.adUnitName, info.adNetworkId, info.value)
}
