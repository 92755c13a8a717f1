package com.ad.report.common

import android.util.Log

class AdNetwork(val networkId: String)

/**
 * One impression's revenue as the reports need it: the network that filled it, the mediated placement id
 * ([pid], which joins AdMob's own impression data) and the revenue as eCPM (per thousand impressions).
 */
class AdRevenueInfo(val adNetwork: AdNetwork, val pid: String?, val revenue: Double?) {

    companion object {
        fun of(tag: String, networkName: String?, pid: String?, revenuePerImpression: Double): AdRevenueInfo {
            val ecpm = if (revenuePerImpression.isNaN()) null else revenuePerImpression * 1000
            val info = AdRevenueInfo(AdNetwork(ReportStrings.getPlatformId(networkName)), pid, ecpm)
            Log.d(tag, "revenue: network=$networkName -> ${info.adNetwork.networkId}, pid=$pid, ecpm=$ecpm")
            return info
        }
    }
}
