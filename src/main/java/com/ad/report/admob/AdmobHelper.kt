package com.ad.report.admob

import android.content.Context
import com.ad.report.common.AdFormat
import com.ad.report.common.AdRevenueInfo
import com.simple.mpsdk.GmsAdInfo

/**
 * Reads AdMob impressions (as the SDK's AdMob loader records them) for the revenue reports.
 */
object AdmobHelper {

    /** The ad format of an AdMob impression's creative key (the SDK records the unit's format there). */
    fun toCreativeKey(creativeId: String?): Any = AdFormat.of(creativeId)

    fun getAdRevenueInfo(context: Context?, tag: String, info: GmsAdInfo): AdRevenueInfo? =
        AdRevenueInfo.of(tag, info.adUnitName, info.campaignId, info.value)
}
