/*
 * Picks the platform name to report for an ad placement by matching the placement id against a
 * JSON list of id entries. The list is read from the stored match_ad_config string. When that
 * string is empty, a two-entry default is built from the listener's platform ids. The first entry
 * whose id occurs in the placement id decides the name; otherwise the given network name comes
 * back unchanged.
 */
package com.ad.report.common

import android.content.Context
import android.text.TextUtils
import com.ad.report.TCUtil
import com.simple.mpsdk.AdManager
import com.simple.mpsdk.log.DebugLog
import org.json.JSONArray

object MatchAdHelper {

    /**
     * A failed read leaves the config empty, so the default list is used. Without a listener or
     * platform id, the string templates write the text null as each id.
     */
    private fun loadMatchAdConfig(context: Context): String {
        val platformId = TCUtil.mAdReportListener?.getPlatformId()
        var matchAdConfig = ""
        try {
            matchAdConfig =
                AdManager.getInstance(context).getStoredString("match_ad_config")
        } catch (e: Exception) {
        }
        try {
            if (TextUtils.isEmpty(matchAdConfig)) {
                matchAdConfig = "[" +
                        "{\"type\":\"IDG\",\"sdk_name_id\":\"1\",\"id\":\"${platformId?.idg_id}\"}," +
                        "{\"type\":\"A4G\",\"sdk_name_id\":\"1\",\"id\":\"${platformId?.a4g_id}\"}" +
                        "]"
            }
        } catch (e: Exception) {
        }
        return matchAdConfig
    }

    @JvmStatic
    fun resolveNetworkName(context: Context, placementId: String, netWorkName: String): String {
        try {
            val matchAdList = loadMatchAdConfig(context)
            DebugLog.verbose(DebugLog.TAG, "getMatchAdList: $matchAdList")
            val jsonArray = JSONArray(matchAdList)
            // Only containment is tested, and entries with an empty id are skipped. For example,
            // placementId "x_abc_y" matches an entry with id "abc".
            for (i in 0 until jsonArray.length()) {
                val jsonObj = jsonArray.optJSONObject(i)
                val id = jsonObj.optString("id")
                if (!TextUtils.isEmpty(id)) {
                    if (placementId.contains(id)) {
                        val sdkNameId = jsonObj.optString("sdk_name_id")
                        DebugLog.verbose(DebugLog.TAG, "sdkNameId: $sdkNameId")
                        return ReportStrings.getPlatformName(sdkNameId)
                    }
                }
                DebugLog.verbose(
                    DebugLog.TAG,
                    "matchAdType id: $id, placementId: $placementId, sdkType: $netWorkName, netWorkName: $netWorkName"
                )
            }
        } catch (e: Exception) {
            DebugLog.verbose(DebugLog.TAG, "exception: ${e.message}")
        }

        DebugLog.verbose(DebugLog.TAG, "===>: $netWorkName")
        return netWorkName
    }

}
