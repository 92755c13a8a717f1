package com.ad.report.tradPlus

import android.content.Context
import com.ad.report.common.AdRevenueInfo
import com.simple.mpsdk.MicrosAdInfo

/**
 * Reads TradPlus impressions for the revenue reports.
 */
object TradPlusHelper {

    fun getAdRevenueInfo(context: Context?, tag: String, info: MicrosAdInfo): AdRevenueInfo? =
        AdRevenueInfo.of(tag, info.adUnitName, info.adNetworkId, info.value)
}
