/*
 * Turns ad SDK callbacks into analytics events: impressions, clicks, per-impression revenue, daily
 * revenue thresholds and a running revenue total. `init` stores the context in `ReportPrefs` and
 * registers an `AdRequestListener`. Impression callbacks build a `CurrentAdData` through
 * `getCurrentAdData` and hand it to `reportAdData`, which fans out to the `StatReporter` sinks.
 * When the revenue info names the platform for id "2", the impression is first merged with the
 * revenue that `sendImpData` parsed into `admobMap`. Impressions are cached in `hashMap` by ad
 * unit id so a later click can reuse them. Remote string flags read through
 * `AdManager.getStoredString` decide which sinks receive events.
 */
package com.ad.report

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep

import com.simple.mpsdk.AdInfoBase
import com.simple.mpsdk.AdManager
import com.simple.mpsdk.GmsAdInfo
import com.simple.mpsdk.MicrosAdInfo
import com.simple.mpsdk.RawAdInfo
import com.simple.mpsdk.listener.AdRequestListener
import com.simple.mpsdk.log.DebugLog
import com.simple.mpsdk.stat.StatReporter

import com.ad.report.admob.AdmobHelper
import com.ad.report.common.ReportStrings
import com.ad.report.listener.AdPlatformIdProvider
import com.ad.report.max.MaxHelper
import com.ad.report.mopub.MopubHelper
import com.ad.report.tradPlus.TradPlusHelper

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

object TCUtil {

    const val TAG = "TCUtil"

    var onSimpleAdEventListener: OnSimpleAdEventListener? = null

    /**
     * Formats with the default locale and time zone, so the per-day key built from it rolls over
     * at local midnight.
     */
    private val YYYYMMDD_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    var mAdReportListener: AdPlatformIdProvider? = null

    @JvmStatic
    fun init(context: Context) {
        // Runs before the listener is registered because `vpnDetect` and both revenue accumulators
        // read and write `ReportPrefs`, so they need it ready once callbacks start.
        ReportPrefs.getInstance().init(context)
        // The class name and the method name string are handed to `AdManager` here; `sendImpData`
        // carries `@Keep` so that name still resolves to it after shrinking.
        AdManager.getInstance(context).saveSettings(TCUtil::class.java.getName(), "sendImpData")
        AdManager.getInstance(context).setLoadListener(object : AdRequestListener {
            override fun onAdImpDataTradPlus(adContext: Context?, adUnitId: String?, adInfo: MicrosAdInfo?) {
                // This uses the non-null init context, not adContext. onAdImpDataAdmob below uses its
                // own nullable context parameter instead.
                val currentAdData = getCurrentAdData(context, adUnitId, adInfo)
                // With `report_admob_ad_value` unset or "true" and the network name equal to the
                // platform name for id "2", the impression waits for matching `sendImpData`
                // revenue; otherwise it is reported at once with the SDK's own revenue.
                if (isOpenReportAdMobValue(context, true) && TextUtils.equals(currentAdData?.mSdkName, ReportStrings.getPlatformName("2"))) {
                    reportMediationForAdmob(context, currentAdData)
                } else {
                    reportAdData(context, currentAdData, "w_ad_imp")
                }
            }

            // Unlike the TradPlus and Applovin callbacks, this one never goes through the
            // mediation merge, and it uses the callback's nullable context.
            override fun onAdImpDataAdmob(context: Context?, adUnitId: String?, adInfo: GmsAdInfo?) {
                DebugLog.debug(DebugLog.TAG, "onAdImpDataAdmob s : $adUnitId")
                val currentAdData = getCurrentAdData(context, adUnitId, adInfo)
                reportAdData(context, currentAdData, "w_ad_imp")
            }

            override fun onAdImpDataApplovin(adContext: Context?, adUnitId: String?, adInfo: RawAdInfo?) {
                DebugLog.debug(DebugLog.TAG, "onAdImpDataApplovin s : $adUnitId")
                val currentAdData = getCurrentAdData(context, adUnitId, adInfo)
                // Same routing rule as the TradPlus callback, also using the init context.
                if (isOpenReportAdMobValue(context, true) && TextUtils.equals(currentAdData?.mSdkName, ReportStrings.getPlatformName("2"))) {
                    reportMediationForAdmob(context, currentAdData)
                } else {
                    reportAdData(context, currentAdData, "w_ad_imp")
                }
            }

            override fun onAdImpData(context: Context?, adUnitId: String?, adInfo: AdInfoBase?) {
            }

            override fun onAdLoadFailed(context: Context?, adUnitName: String?, adType: String?, adCategory: String?, reason: String?, additionalData: Map<String, String>?) {
                DebugLog.debug(DebugLog.TAG, "onAdLoadFailed s : $adUnitName , e : $reason")
            }

            override fun onAdClick(adContext: Context?, adUnitName: String?, adType: String?, adCategory: String?, adUnitId: String?, networkName: String?, additionalData: Map<String, String>?, adExtra: String?) {
                DebugLog.debug(DebugLog.TAG, "onAdClick s : $adUnitName, $adType, $adCategory, $adUnitId, $networkName")
                // A click is reported only when an impression for the same ad unit id was cached
                // earlier, and it reuses that impression's fields, ecpm included.
                val currentAdData = hashMap[adUnitId]
                if (currentAdData == null) return
                reportAdData(context, currentAdData, "w_ad_click")
            }

            override fun onAdImp(adContext: Context?, adUnitName: String?, adType: String?, adCategory: String?, adUnitId: String?, networkName: String?, additionalData: Map<String, String>?, adExtra: String?) {
                DebugLog.debug(DebugLog.TAG, "onAdImp s : $adUnitName")
                // Here `context` resolves to the init context, because the callback parameter is
                // named `adContext`; `onAdLoaded` below forwards its own parameter instead.
                onSimpleAdEventListener?.onAdImp(context, adUnitName)
            }

            override fun onAdShow(context: Context?, adUnitName: String?, adType: String?, adCategory: String, additionalData: Map<String, String>?) {
                DebugLog.debug(DebugLog.TAG, "onAdShow s : $adUnitName")
            }

            override fun onAdRequest(context: Context?, adUnitName: String?, adType: String?, adCategory: String?, additionalData: Map<String, String>?) {
                DebugLog.debug(DebugLog.TAG, "onAdRequest s : $adUnitName")
                // Runs on every ad request until a VPN is seen once.
                vpnDetect(context)
            }

            override fun onAdLoaded(context: Context?, adUnitName: String?, adType: String?, adCategory: String?, additionalData: Map<String, String>?) {
                DebugLog.debug(DebugLog.TAG, "onAdLoaded s : $adUnitName")
                onSimpleAdEventListener?.onAdLoaded(context, adUnitName)
            }

        })
    }

    @JvmStatic
    fun setAdReportListener(adReportListener: AdPlatformIdProvider) {
        mAdReportListener = adReportListener
    }

    /**
     * vpn检测
     */
    private fun vpnDetect(context: Context?) {
        try {
            // The key is written only after a VPN is found. Until then every request repeats the
            // check, and afterwards the three `s_gateway` reports never fire again.
            if (!ReportPrefs.getInstance().containsKey("report_vpn_detect")) {
                if (isVpn(context)) {
                    ReportPrefs.getInstance().putBoolean("report_vpn_detect", true)
                    StatReporter.reportMapDefault(context, "s_gateway", null, null)
                    StatReporter.reportBundleAltDefault(context, "s_gateway", null, null)
                    StatReporter.reportBundleDefault(context, "s_gateway", null, null)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    private fun reportAdEvent(context: Context?, currentAdData: CurrentAdData?, stat: String) {
        context ?: return
        // Only non-null fields go into the map, so a null `currentAdData` still sends the event,
        // but with empty params.
        val params = HashMap<String, Any>().apply {
            currentAdData?.adUnitName?.let {
                put("item_id", it)
            }
            currentAdData?.adUnitId?.let {
                put("pid", it)
            }
            currentAdData?.type?.let {
                put("type", ReportStrings.formatType(it))
            }
            currentAdData?.sdkName?.let {
                put("sdk_name", it)
            }
            currentAdData?.mSdkName?.let {
                put("m_sdk_name", it)
            }
            currentAdData?.mPid?.let {
                put("m_pid", it)
            }
            currentAdData?.mEcpm?.let {
                put("m_ecpm", it)
            }
            currentAdData?.adPlacement?.let {
                put("ad_placement", it)
            }
        }
        // Each sink has its own remote flag, and an unset flag counts as enabled.
        if (isReportPlatform(context, "report_platform_firebase", true)) {
            StatReporter.reportBundleAltDefault(context, stat, null, params)
        }
        if (isReportPlatform(context, "report_platform_byteplus", true)) {
            StatReporter.reportBundleDefault(context, stat, null, params)
        }
        if (isReportPlatform(context, "report_platform_ta", true)) {
            StatReporter.reportJsonDefault(context, stat, null, params)
        }
    }

    private fun isReportPlatform(context: Context?, reportKey: String, defaultValue: Boolean): Boolean {
        return getFirebaseBooleanValue(context, reportKey, defaultValue)
    }

    private fun getFirebaseBooleanValue(context: Context?, key: String, defaultValue: Boolean): Boolean {
        val value = getFirebaseStringValue(context, key)
        var result = defaultValue
        try {
            // `toBoolean` gives true only for "true" in any letter case, so a value such as "1" or
            // "yes" turns the platform off rather than keeping the default.
            if (!TextUtils.isEmpty(value)) {
                result = value.toBoolean()
            }
        } catch (ignored: Exception) {
        }
        return result

    }

    /**
     * 通过FireBase远程配置获取对应String值
     */
    fun getFirebaseStringValue(context: Context?, key: String): String {
        return try {
            // Any exception from `AdManager` yields "", which every caller treats as "use the
            // default".
            AdManager.getInstance(context).getStoredString(key)
        } catch (ignored: Exception) {
            ""
        }
    }

    interface OnSimpleAdEventListener {
        fun onAdImp(context: Context?, adUnitName: String?)

        fun onAdLoaded(context: Context?, adUnitName: String?)
    }

    var admobMap = HashMap<String?, CurrentAdData?>()// 调用 sendImpData 获取到的数据
    var hashMap = HashMap<String?, CurrentAdData?>()// 展示时按adUnitId缓存，点击时取出
    /**
     * Maps the SDK-specific impression object to `CurrentAdData` by its runtime type. Any other
     * type gives null, and so does any exception. The three branches differ only in the platform
     * id and in the helpers they call. Arguments are positional, so `adUnitName` receives
     * `adSourceId`, `type` receives the creative key string, `sdkName` receives the platform name
     * for the branch id, and `mSdkName` receives the network name from the revenue info.
     */
    private fun getCurrentAdData(context: Context?, adUnitId: String?, impressionData: Any?): CurrentAdData? {
        return try {
            when (impressionData) {
                is GmsAdInfo -> {
                    val aid = impressionData.adSourceId
                    val mSdkName = ReportStrings.getPlatformName("2")
                    val creativeKeyFromCache = AdmobHelper.toCreativeKey(impressionData.creativeId).toString()
                    val info = AdmobHelper.getAdRevenueInfo(context, "TAICHI", impressionData)
                    val sdkName = info?.let {
                        ReportStrings.getPlatformName("${it.adNetwork.networkId}")
                    }
                    val mPid = info?.pid
                    val mEcpm = info?.revenue?.toString()
                    val adPlacement = impressionData.sessionId
                    // When `sessionId` is empty, the placement falls back to `adSourceId`; for
                    // example "" with `aid` "123" gives placement "123".
                    CurrentAdData(aid, adUnitId, creativeKeyFromCache, mSdkName, sdkName, mPid, info?.revenue, mEcpm, if (TextUtils.isEmpty(adPlacement)) aid else adPlacement)
                }

                is RawAdInfo -> {
                    val aid = impressionData.adSourceId
                    val mSdkName = ReportStrings.getPlatformName("47")
                    val creativeKeyFromCache = MaxHelper.toCreativeKey(impressionData.creativeId).toString()
                    val info = MaxHelper.getAdRevenueInfo(context, "TAICHI", impressionData)
                    val sdkName = info?.let {
                        ReportStrings.getPlatformName("${it.adNetwork.networkId}")
                    }
                    val mPid = info?.pid
                    val mEcpm = info?.revenue?.toString()
                    val adPlacement = impressionData.sessionId
                    CurrentAdData(aid, adUnitId, creativeKeyFromCache, mSdkName, sdkName, mPid, info?.revenue, mEcpm, if (TextUtils.isEmpty(adPlacement)) aid else adPlacement)
                }

                is MicrosAdInfo -> {
                    val aid = impressionData.adSourceId
                    val mSdkName = ReportStrings.getPlatformName("56")
                    val creativeKeyFromCache = MaxHelper.toCreativeKey(impressionData.creativeId).toString()
                    val info = TradPlusHelper.getAdRevenueInfo(context, "TAICHI", impressionData)
                    val sdkName = info?.let {
                        ReportStrings.getPlatformName("${it.adNetwork.networkId}")
                    }
                    val mPid = info?.pid
                    val mEcpm = info?.revenue?.toString()
                    val adPlacement = impressionData.sessionId
                    CurrentAdData(aid, adUnitId, creativeKeyFromCache, mSdkName, sdkName, mPid, info?.revenue, mEcpm, if (TextUtils.isEmpty(adPlacement)) aid else adPlacement)
                }

                else -> null
            }
        } catch (e: Exception) {
            // A null result still reaches `reportAdData`, which then sends the event without
            // params and stores null under a null key in `hashMap`.
            null
        }
    }

    /**
     * `mDoubleEcpm` and `mEcpm` are `var` because `reportMediationForAdmob` overwrites them with
     * the revenue taken from `admobMap`.
     */
    data class CurrentAdData(
        val adUnitName: String?,
        val adUnitId: String?,
        val type: String?,
        val sdkName: String?,
        val mSdkName: String?,
        val mPid: String?,
        var mDoubleEcpm: Double?,
        var mEcpm: String?,
        val adPlacement: String?
    )

    /**
     * 配置开启且当前连接VPN时返回true，用于禁用广告
     *
     * @param context
     * @return
     */
    fun disableAd(context: Context?): Boolean {
        /**
         * Stays false when the flag is off. It also stays false when the VPN check throws, for
         * example on a null context.
         */
        var disable = false
        try {
            if (isDisableAdOnVPNConnect(context)) {
                disable = isVpn(context)
            }
        } catch (ignored: Throwable) {
        }
        return disable
    }

    /**
     * 当前环境是否为VPN模式
     *
     * @param context
     * @return
     */
    private fun isVpn(context: Context?): Boolean {
        // A null context makes this cast throw, so both callers wrap the call in `catch
        // (Throwable)`.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)
        // Counts a VPN as present while it is still connecting, not only once fully connected.
        return networkInfo?.isConnectedOrConnecting ?: false
    }

    /**
     * 是否存在连接VPN启动广告的配置
     *
     * @param context
     * @return
     */
    fun isDisableAdOnVPNConnect(context: Context?): Boolean {
        var configValue = getFirebaseStringValue(context, "is_disable_ad_on_vpn_connect")
        if (TextUtils.isEmpty(configValue)) {
            // An unset config means ads are not disabled on VPN.
            configValue = "false"
        }
        return try {
            configValue.toBoolean()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sends the event to the generic sinks first. Impressions alone are then cached for clicks,
     * and only when `mDoubleEcpm` is non-null are they also sent as revenue: per impression,
     * toward the cumulative total and daily thresholds, and as `ad_impression`.
     */
    private fun reportAdData(context: Context?, mCurrentAdData: CurrentAdData?, stat: String) {
        reportAdEvent(context, mCurrentAdData, stat)
        if (TextUtils.equals(stat, "w_ad_imp")) {//统计各平台展示事件
            // Replaces any earlier impression for the same ad unit id, so a click is matched to
            // the most recent one.
            hashMap[mCurrentAdData?.adUnitId] = mCurrentAdData
            if (mCurrentAdData?.mDoubleEcpm != null) {
                reportAdKeyEventFirebase(context, "Ad_Impression_Revenue", mCurrentAdData.mDoubleEcpm!!)
                reportADKeyEvent(context, mCurrentAdData.mDoubleEcpm!!)
                //统计ad_impression事件
                reportAdImpressionForFirebase(context, mCurrentAdData)
            }
        }

    }

    private fun isOpenReportAdMobValue(context: Context?, defaultValue: Boolean): Boolean {
        return getFirebaseBooleanValue(context, "report_admob_ad_value", defaultValue)
    }

    /**
     * With an empty `mPid`, nothing is reported at all, because the method ends without calling
     * `reportAdData`.
     */
    private fun reportMediationForAdmob(context: Context?, mCurrentAdData: CurrentAdData?) {
        if (!TextUtils.isEmpty(mCurrentAdData?.mPid)) {
            var mData = admobMap[mCurrentAdData?.mPid]
            if (mData != null) {
                mCurrentAdData?.mDoubleEcpm = mData.mDoubleEcpm
                mCurrentAdData?.mEcpm = mCurrentAdData?.mDoubleEcpm.toString()
                reportAdData(context, mCurrentAdData, "w_ad_imp")
                // A consumed entry is set to null rather than removed, so a second impression with
                // the same `mPid` finds null and takes the waiting path.
                admobMap[mCurrentAdData?.mPid] = null
            } else {
                //当前Admob聚合数据没有收到，需要等待admob数据流程收到
                GlobalScope.launch(Dispatchers.Default) {
                    // Checks `admobMap` up to seven times, each check followed by a 500 ms delay.
                    // The loop stops after the seventh delay, about 3.5 s in total, or earlier as
                    // soon as data arrives.
                    var count = 0
                    while (true) {
                        count++
                        mData = admobMap[mCurrentAdData?.mPid]
                        if (mData != null) {
                            break
                        }
                        delay(500)
                        if (count > 6) {
                            break
                        }
                    }
                    // Without matching data, the impression is still reported once, carrying its
                    // original revenue-info ecpm.
                    if (mData != null) {
                        mCurrentAdData?.mDoubleEcpm = mData?.mDoubleEcpm
                        mCurrentAdData?.mEcpm = mCurrentAdData?.mDoubleEcpm.toString()
                        admobMap[mCurrentAdData?.mPid] = null
                    }
                    reportAdData(context, mCurrentAdData, "w_ad_imp")
                }
            }
        }

    }

    /**
     * admob原生拿到广播的基本信息，分拆好对应的字段放到集合去
     *
     * @param context
     * @param impDataStr
     */
    @Keep
    @JvmStatic
    fun sendImpData(context: Context?, impDataStr: String) {

        // When the flag is off, nothing is stored. The listener then also skips the merge path, so
        // nothing waits on this map.
        if (!isOpenReportAdMobValue(context, true)) {
            return
        }
        try {
            val jsonObject = JSONObject(impDataStr)
            val sdkName = ReportStrings.getPlatformName("2")
            val type = MopubHelper.toAdFormat(jsonObject.optString("adunit_format")).toString()
            val mSdkName = ReportStrings.getPlatformName("2")
            val mPid = jsonObject.optString("adunit_id")
            // The revenue is divided by 1000, so 2500 becomes 2.5. A missing `publisher_revenue`
            // gives NaN, which is non-null, so the revenue events still fire, but
            // `reportADKeyEvent` returns early on it.
            val mDoubleEcpm = jsonObject.optDouble("publisher_revenue") / 1000
            val mEcpm = mDoubleEcpm.toString()
            var adPlacement = ""
            if (jsonObject.has("ad_placement")) {
                adPlacement = jsonObject.optString("ad_placement")
            }
            if (TextUtils.isEmpty(adPlacement)) {
                adPlacement = ""
            }
            // Keyed by `adunit_id` so `reportMediationForAdmob` can find it through `mPid`. A
            // newer record for the same id overwrites an unconsumed one.
            admobMap[mPid] = CurrentAdData(
                "",
                "",
                type,
                sdkName,
                mSdkName,
                mPid,
                mDoubleEcpm,
                mEcpm,
                adPlacement
            )
        } catch (e: Exception) {
        }

    }

    /**
     * 上报Firebase的ad_impression事件
     *
     * @param context
     * @param mCurrentAdData
     */
    private fun reportAdImpressionForFirebase(context: Context?, mCurrentAdData: CurrentAdData?) {
        try {
            if (mCurrentAdData == null) {
                return
            }
            // An unset flag counts as enabled.
            if (!isReportPlatform(context, "report_ad_imp_firebase", true)) {
                return
            }
            val formatterName = ReportStrings.formatName(mCurrentAdData.mSdkName) //聚合平台
            // `isReportAdmob` always returns true, so this early return never happens.
            if (!isReportAdmob() && formatterName != null && formatterName.lowercase(Locale.getDefault()).contains("admob")) {
                return
            }
            val bundle = HashMap<String, Any?>()
            val platformName = ReportStrings.formatName(mCurrentAdData.sdkName)//广告平台
            bundle["ad_platform"] = platformName
            bundle["ad_source"] = formatterName
            bundle["ad_format"] = ReportStrings.formatAdFormat(mCurrentAdData.type)
            // `adUnitName` holds the ad source id from `getCurrentAdData`, so the result reads
            // like "network_sourceid"; a null platform name becomes the text "null".
            bundle["ad_unit_name"] = platformName + "_" + mCurrentAdData.adUnitName
            // A further division by 1000. With `mDoubleEcpm` 2.5, the value sent is 0.0025.
            bundle["value"] = mCurrentAdData.mDoubleEcpm?.let { it / 1000 }//转美元
            bundle["currency"] = "USD"
            StatReporter.reportBundleAltDefault(context, "ad_impression", null, bundle)
        } catch (ignored: Exception) {
        }
    }


    private fun isReportAdmob(): Boolean {
        return true
    }

    /**
     * 上报KEY广告给相关平台
     *
     * @param context
     * @param eventCode
     * @param value
     */
    private fun reportAdKeyEvent(context: Context?, eventCode: String, value: Double) {
        // Used for the daily threshold events and sent to four sinks, each gated by its own flag
        // that defaults to enabled; the value is divided by 1000, so 3.0 is sent as 0.003.
        if (context == null) {
            return
        }
        val bundle = HashMap<String, Any>()
        bundle["currency"] = "USD"
        bundle["value"] = (value / 1000)
        //Firebase
        if (isReportPlatform(context, "report_platform_firebase", true)) {
            StatReporter.reportBundleAltDefault(context, eventCode, null, bundle)
        }
        //AppsFlyer
        if (isReportPlatform(context, "report_platform_appsflyer", true)) {
            StatReporter.reportMapDefault(context, eventCode, null, bundle)
        }
        //BytePlus
        if (isReportPlatform(context, "report_platform_byteplus", true)) {
            StatReporter.reportBundleDefault(context, eventCode, null, bundle)
        }
        //TA
        if (isReportPlatform(context, "report_platform_ta", true)) {
            StatReporter.reportJsonDefault(context, eventCode, null, bundle)
        }
    }

    /**
     * 广告收益值上报
     */
    private fun reportAdKeyEventFirebase(context: Context?, eventCode: String, value: Double) {
        // Firebase-only variant, used for the per-impression revenue and the cumulative total; it
        // applies the same division by 1000.
        if (context == null) {
            return
        }
        val bundle = HashMap<String, Any>()
        bundle["currency"] = "USD"
        bundle["value"] = (value / 1000)
        //Firebase
        if (isReportPlatform(context, "report_platform_firebase", true)) {
            StatReporter.reportBundleAltDefault(context, eventCode, null, bundle)
        }
    }

    /**
     * 累计上报
     */
    private fun reportCurrentADEvent(context: Context?, value: Double) {
        // Adds each impression's value to `TaichiTroasCache` and reports once the sum reaches
        // `grand_cpm`, then resets. Rejects non-positive or NaN values and any non-positive
        // threshold.
        if (value <= 0.0 || value.isNaN()) return
        val grandTotalResultBean = getGrandCpmConfig(context) ?: return
        val mGrandCpm = grandTotalResultBean.grandCpm
        if (mGrandCpm <= 0.0) return

        Log.d(TAG, "grandTotalEcpm: $mGrandCpm , ${ReportPrefs.getInstance().getLong("first_launch", 0L)}")
        // With the default 168 hours, the window is 168×60×60×1000 = 604,800,000 ms after
        // `first_launch`. A `first_launch` never stored reads as 0, so the difference is the full
        // epoch time and the method returns.
        if (System.currentTimeMillis() - ReportPrefs.getInstance().getLong("first_launch", 0L)
            >= grandTotalResultBean.validityPeriod * 60 * 60 * 1000
        ) {
            Log.d(TAG, "beyond validity period")
            return
        }
        // Example with `grand_cpm` 10: a cache of 9.5 plus 0.8 gives 10.3, which is reported as
        // 0.0103 under `report_key` and resets the cache to 0. A cache of 9.5 plus 0.3 just stores
        // 9.8.
        val mAllCacheValue = ReportPrefs.getInstance().getFloat("TaichiTroasCache", 0f).toDouble() + value
        if (mAllCacheValue >= mGrandCpm) {
            reportAdKeyEventFirebase(context, grandTotalResultBean.reportKey, mAllCacheValue)
            ReportPrefs.getInstance().putFloat("TaichiTroasCache", 0f)
        } else {
            ReportPrefs.getInstance().putFloat("TaichiTroasCache", mAllCacheValue.toFloat())
        }
    }

    /**
     * 累计配置
     */
    private fun getGrandCpmConfig(context: Context?): GrandCpmBean? {
        var configString = getFirebaseStringValue(context, "grand_total_cpm_config")
        // The default applies only when the remote value is empty; malformed JSON returns null,
        // which skips the cumulative report.
        if (TextUtils.isEmpty(configString)) {
            // {"validity_period":168, "grand_cpm":10,"report_key":"Total_Ads_Revenue_001"}
            configString = "{\"validity_period\":168,\"grand_cpm\":10,\"report_key\":\"Total_Ads_Revenue_001\"}"
        }
        Log.d(TAG, "grand config result: $configString")
        var jsonObject: JSONObject
        return try {
            jsonObject = JSONObject(configString)
            // A missing `validity_period` gives 0, so every call is past the window. A missing
            // `grand_cpm` gives NaN, which passes the `<= 0.0` check but never meets `>=`, so
            // values only accumulate.
            val validityPeriod = jsonObject.optInt("validity_period")
            val grandCpm = jsonObject.optDouble("grand_cpm")
            val reportKey = jsonObject.optString("report_key")
            GrandCpmBean(validityPeriod, grandCpm, reportKey)
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * ECPM累计上传
     */
    fun reportADKeyEvent(context: Context?, currentImpressionRevenue: Double) {
        // Runs the cumulative total first and then the daily thresholds, so the cumulative report
        // happens even when `c_e_value` is unset or malformed.
        val value = currentImpressionRevenue
        Log.d(TAG, "ready report reportADKeyEvent")
        if (value <= 0.0 || value.isNaN()) return
        reportCurrentADEvent(context, value)
        val ecpmValues = getAdsLTVThreshold(context) ?: return
        Log.d(TAG, "has get ecpms data: $ecpmValues")

        // 获取当天的key 判断当前累计的值
        var currentDayKey: String = getCurrentDayKey()
        // The daily sum is stored as a Float. The old and new sums are compared to each threshold,
        // so an impression that jumps past several thresholds reports each of them once.
        var cacheValue = ReportPrefs.getInstance().getFloat(currentDayKey, 0f)
        val newCacheValue = (value + cacheValue).toFloat()
        ReportPrefs.getInstance().putFloat(currentDayKey, newCacheValue)
        var index = 0
        Log.d(TAG, "$ecpmValues, $cacheValue, $value")
        ecpmValues.forEach {
            // Example with thresholds "1|2|3", a cached 1.5 and a value of 1.0: the new sum 2.5
            // crosses only 2, at index 1, which sends `AdLTV_OneDay_Top40Percent` with the
            // threshold 2 as its value.
            if (cacheValue < it && newCacheValue >= it) {
                // Names follow list position, not threshold size; positions 4 and beyond all map
                // to the Top10Percent name.
                val eventCode = when (index) {
                    0 -> "AdLTV_OneDay_Top50Percent"
                    1 -> "AdLTV_OneDay_Top40Percent"
                    2 -> "AdLTV_OneDay_Top30Percent"
                    3 -> "AdLTV_OneDay_Top20Percent"
                    else -> "AdLTV_OneDay_Top10Percent"
                }
                Log.d(TAG, "$index, $eventCode, $value, $ecpmValues")
                // 上报各平台
                reportAdKeyEvent(context, eventCode, it)
            }
            index++
        }
    }

    fun getCurrentDayKey(): String {
        // A new key each local day starts the sum again at 0; keys from earlier days are not
        // cleared here.
        return "KEY_CURRENT_ONE_DAY_AD_ALL_ECPM_" + YYYYMMDD_FORMAT.format(Date())
    }


    private fun getAdsLTVThreshold(context: Context?): List<Double>? {
        try {
            val values = getFirebaseStringValue(context, "c_e_value")
            if (!TextUtils.isEmpty(values)) {
                // Any entry that is not a number makes the whole list null, so the daily
                // thresholds are skipped entirely.
                val split = values.split("|")
                val ecpmValues: MutableList<Double> = ArrayList()
                for (value in split) {
                    ecpmValues.add(value.toDouble())
                }
                return ecpmValues
            }
        } catch (ignored: Exception) {
        }
        return null
    }

}
