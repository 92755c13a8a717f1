/*
 * Maps a caller's ad key to a concrete interstitial unit ID, and drives loading, readiness checks
 * and showing through the AdManager singleton. Each ID goes through resolveAdUnit, which applies
 * AdResourceResolver's remapping and then the remote-config swap in selectAdIdForDevice, so load,
 * ready and show calls for the same key use the same ID. The listeners wrapped around SDK
 * callbacks store the shown unit in lastAdId and clear it on dismissal. loadAdInternal uses that
 * value to refuse a new load of the unit that is on screen. registerDownloadCallback installs the
 * SDK event listener and then starts the manager.
 */
package com.belnofen.cleaner.ad

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import com.ad.report.TCUtil
import com.belnofen.cleaner.BaseApp
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig
import com.simple.mpsdk.AdManager
import com.simple.mpsdk.listener.AdCallbackAdapter
import com.simple.mpsdk.log.DebugLog
import org.json.JSONObject

object AdLoader2 {

    init {
        val tag = AdLoader2::class.java.simpleName
    }

    /**
     * ID of the unit whose interstitial is on screen. The listeners set it on onAdShown and reset
     * it to an empty string on onAdDismissed, so an empty value means nothing is showing.
     */
    private var lastAdId = ""

    /**
     * Runs two stages in order: the local remap from AdResourceResolver, then the device and VPN
     * based swap. Each stage returns its input unchanged when no rule applies, so a key with no
     * configuration comes back as given.
     */
    @JvmStatic
    fun resolveAdUnit(key: String): String {
        val realKey = AdResourceResolver.resolveLocalPath(key)
        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + realKey)
        val bestId = selectAdIdForDevice(realKey)
        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + bestId)
        return bestId
    }

    /**
     * Prefers the ID the SDK reports as best for a fixed decoded name, and falls back to key only
     * when that lookup is null or empty. The lookup does not use key, so every caller gets the
     * same stored ID whenever one exists.
     */
    @JvmStatic
    fun getCachedAdId(context: Context, key: String): String {
        val storedId = AdManager.getInstance(context).getBestAdUnitId(CleanerStringDecoder.decode(""))
        if (!TextUtils.isEmpty(storedId)) {
            DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + storedId)
            return storedId
        }
        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + key)
        return key
    }

    /**
     * Used as the SDK event-listener result. The answer comes only from TCUtil's VPN setting for
     * the context; the custom data, unit and format are not consulted.
     */
    private fun isAdDisabledOnVpnConnect(context: Context, customData: String, adUnitId: String, adFormat: String): Boolean {
        return TCUtil.isDisableAdOnVPNConnect(context)
    }

    // True when a VPN network is connected or connecting
    private fun isVpnConnected(context: Context?): Boolean {
        // getNetworkInfo returns null when no VPN network exists, and the elvis operator maps that
        // case to false.
        val cm = context?.getSystemService(CleanerStringDecoder.decode("")) as ConnectivityManager
        val netInfo = cm.getNetworkInfo(
            ConnectivityManager.TYPE_VPN)
        return netInfo?.isConnectedOrConnecting ?: false
    }

    /**
     * After a load, preloads one fixed interstitial unit unless the resolved ID equals one of
     * three decoded IDs.
     */
    private fun updateAdCacheState(context: Context, key: String) {
        if (!TextUtils.equals(key, CleanerStringDecoder.decode("")) &&
            !TextUtils.equals(key, CleanerStringDecoder.decode("")) &&
            !TextUtils.equals(key, CleanerStringDecoder.decode(""))) {
            AdManager.getInstance(context).loadInterstitial(CleanerStringDecoder.decode(""))
        }
    }

    /**
     * Returns a replacement unit ID only when five conditions hold: the raw config has a flag
     * equal to 1, a VPN is connected, the device model is listed or no list is given, a mapping
     * entry's source field equals key, and RemoteConfig holds a non-empty value for the mapped ID.
     * Every other path returns key unchanged.
     */
    private fun selectAdIdForDevice(key: String): String {
        try {
            val json = RemoteConfig.getRawValue()
            DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + json)
            val cfg = JSONObject(json)
            // optInt yields 0 for a missing field, so an absent flag turns the swap off.
            if (cfg.optInt(CleanerStringDecoder.decode("")) != 1) {
                DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode(""))
                return key
            }
            if (!isVpnConnected(BaseApp.getContext())) {
                DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode(""))
                return key
            }

            // filter phone models
            val models = cfg.optJSONArray(CleanerStringDecoder.decode(""))
            var matched = true
            // A missing or empty model list lets every device qualify.
            if (models == null || models.length() == 0) {
                matched = true
            } else {
                DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + Build.MODEL)
                matched = false
                val size = models.length()
                // Compares each entry with Build.MODEL exactly and case-sensitively, and stops at
                // the first match.
                for (i in 0..size) {
                    if (TextUtils.equals(models.optString(i), Build.MODEL)) {
                        matched = true
                        break
                    }
                }
            }

            // look up ID from array when model matched
            if (matched) {
                // Scans entries in order, so with duplicate source keys the first entry whose
                // mapped ID has a remote value wins. For example, with key A and entries {A→B, B
                // unset} and {A→C, C set}, the first entry is logged and skipped, and C is
                // returned.
                val arr = cfg.optJSONArray(CleanerStringDecoder.decode(""))
                val size = arr.length()
                for (i in 0..size) {
                    val entry = arr.optJSONObject(i)
                    if (TextUtils.equals(entry.optString(CleanerStringDecoder.decode("")), key)) {
                        val mappedId = entry.optString(CleanerStringDecoder.decode(""))
                        if (!TextUtils.isEmpty(RemoteConfig.getValueForKey(mappedId))) {
                            return mappedId
                        }
                        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode(""))
                    }
                    if (i == size) break
                }
            }
        } catch (e: Exception) {}
        return key
    }

    /**
     * Installs an SDK event listener whose boolean answer comes from isAdDisabledOnVpnConnect,
     * then starts the manager.
     */
    fun registerDownloadCallback(context: Context) {
        AdManager.getInstance(context).setEventListener { customData, adUnitId, adFormat ->
            isAdDisabledOnVpnConnect(context, customData, adUnitId, adFormat)
        }
        AdManager.getInstance(context).start()
    }

    /**
     * Resolves the key the same way showAdWithListener does, so readiness is checked for the ID
     * that would be shown.
     */
    fun isAdReady(context: Context, key: String): Boolean {
        val adId = getCachedAdId(context, resolveAdUnit(key))
        return AdManager.getInstance(context).isReady(adId)
    }

    fun loadAd(context: Context, key: String) {
        loadAdWithListener(context, key, null)
    }

    fun loadAdWithListener(context: Context, key: String, listener: AdCallbackAdapter?) {
        loadAdInternal(context, key, listener, false)
    }

    /**
     * When the resolved ID equals lastAdId, that ad is on screen, so the listener gets onError
     * instead of a new load. Otherwise the listener is attached through prefetchAd and the load is
     * requested. In both branches, updateAdCacheState runs afterwards unless skipCache is true.
     */
    fun loadAdInternal(context: Context, key: String, listener: AdCallbackAdapter?, skipCache: Boolean) {
        val resolvedId = resolveAdUnit(key)
        if (TextUtils.equals(resolvedId, lastAdId)) {
            listener?.onError(resolvedId, CleanerStringDecoder.decode(""))
        } else {
            prefetchAd(context, resolvedId, listener)
            AdManager.getInstance(context).loadInterstitialWithListener(resolvedId, listener)
        }
        if (!skipCache) {
            updateAdCacheState(context, resolvedId)
        }
    }

    /**
     * The listeners call this with the shown unit ID, or with an empty string on dismissal.
     */
    fun setCurrentAdId(id: String) {
        lastAdId = id
    }

    /**
     * Wraps the caller's listener in PersistingListener, so every callback is forwarded and
     * lastAdId follows the shown and dismissed events.
     */
    fun prefetchAd(context: Context, key: String, listener: AdCallbackAdapter?) {
        val realId = resolveAdUnit(key)
        AdManager.getInstance(context).setListener(realId, PersistingListener(listener))
    }

    fun showAd(activity: Activity, key: String) {
        showAdWithListener(activity, key, null)
    }

    /**
     * The slot key labels the show call. The unit comes from getCachedAdId, which prefers the
     * SDK's stored best ID over the resolved one. DelegatingListener passes only the shown and
     * dismissed events on to the caller.
     */
    fun showAdWithListener(activity: Activity, key: String, listener: AdCallbackAdapter?) {
        val slotKey = AdSlotKeyBuilder.buildSlotKey(activity, key)
        val adId = getCachedAdId(activity, resolveAdUnit(key))
        AdManager.getInstance(activity).setListener(adId, DelegatingListener(listener))
        AdManager.getInstance(activity).showInterstitial(adId, slotKey)
    }

    /**
     * Runs the base adapter first and then repeats each overridden callback on the optional
     * delegate. With a null delegate it acts like the bare adapter.
     */
    open class ForwardingListener(private val delegate: AdCallbackAdapter?) : AdCallbackAdapter() {

        override fun onAdLoaded(unitId: String, tag: String) {
            super.onAdLoaded(unitId, tag)
            delegate?.onAdLoaded(unitId, tag)
        }

        override fun onAdShown(unitId: String, tag: String) {
            super.onAdShown(unitId, tag)
            delegate?.onAdShown(unitId, tag)
        }

        override fun onAdLoadFailed(unitId: String, tag: String, progress: Int) {
            super.onAdLoadFailed(unitId, tag, progress)
            delegate?.onAdLoadFailed(unitId, tag, progress)
        }

        override fun onAdImpression(unitId: String, tag: String, reward: String) {
            super.onAdImpression(unitId, tag, reward)
            delegate?.onAdImpression(unitId, tag, reward)
        }

        override fun onAdClicked(unitId: String, tag: String, reason: String) {
            super.onAdClicked(unitId, tag, reason)
            delegate?.onAdClicked(unitId, tag, reason)
        }

        override fun onAdDismissed(unitId: String, tag: String) {
            super.onAdDismissed(unitId, tag)
            delegate?.onAdDismissed(unitId, tag)
        }

        override fun onAdAlreadyLoading(unitId: String, tag: String) {
            super.onAdAlreadyLoading(unitId, tag)
            delegate?.onAdAlreadyLoading(unitId, tag)
        }

        override fun onAdShowFailed(unitId: String, tag: String) {
            super.onAdShowFailed(unitId, tag)
            delegate?.onAdShowFailed(unitId, tag)
        }

        override fun onError(unitId: String, msg: String) {
            super.onError(unitId, msg)
            delegate?.onError(unitId, msg)
        }
    }

    /**
     * Only shown and dismissed events update lastAdId and reach the caller; the other callbacks
     * stay with the base adapter. lastAdId is set before the caller sees onAdShown.
     */
    private class DelegatingListener(private val listener: AdCallbackAdapter?) : AdCallbackAdapter() {

        override fun onAdShown(unitId: String, tag: String) {
            super.onAdShown(unitId, tag)
            setCurrentAdId(unitId)
            listener?.onAdShown(unitId, tag)
        }

        override fun onAdDismissed(unitId: String, tag: String) {
            super.onAdDismissed(unitId, tag)
            setCurrentAdId("")
            listener?.onAdDismissed(unitId, tag)
        }
    }

    /**
     * Adds lastAdId tracking on top of full forwarding. Because super forwards first, the caller
     * sees onAdShown before lastAdId is set.
     */
    private class PersistingListener(listener: AdCallbackAdapter?) : ForwardingListener(listener) {

        override fun onAdShown(unitId: String, tag: String) {
            super.onAdShown(unitId, tag)
            setCurrentAdId(unitId)
        }

        override fun onAdDismissed(unitId: String, tag: String) {
            super.onAdDismissed(unitId, tag)
            setCurrentAdId("")
        }
    }
}
