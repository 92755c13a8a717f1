/*
 * Sends analytics events through StatReporter, each carrying an app id and a channel category
 * under appIdKey and channelKey. initAndReport first stores the id and channel in the shared
 * mutable fields, falling back to defaults when they are empty. reportEvent then reads those
 * fields back through addCommonParams. reportWithParams builds its map from its own arguments
 * instead. Both paths pass the same map to three StatReporter calls using appContext, which stays
 * null until initialize runs.
 */
package com.belnofen.cleaner.functionReport

import android.app.Application
import android.text.TextUtils
import com.belnofen.cleaner.CleanerStringDecoder
import com.simple.mpsdk.log.DebugLog
import com.simple.mpsdk.stat.StatReporter
import java.util.Locale

object AppStatReporter {

    private val appIdKey = CleanerStringDecoder.decode("")
    private val channelKey = CleanerStringDecoder.decode("")
    @JvmField val eventTypeFirst = CleanerStringDecoder.decode("")
    @JvmField val eventTypeSecond = CleanerStringDecoder.decode("")
    @JvmField val eventTypeThird = CleanerStringDecoder.decode("")
    @JvmField val eventTypeFourth = CleanerStringDecoder.decode("")
    @JvmField val eventTypeFifth = CleanerStringDecoder.decode("")
    @JvmField val eventTypeSixth = CleanerStringDecoder.decode("")
    @JvmField val eventTypeSeventh = CleanerStringDecoder.decode("")
    @JvmField val defaultEventType = CleanerStringDecoder.decode("")
    @JvmField val defaultAppId = CleanerStringDecoder.decode("")
    /**
     * These two fields are overwritten by each initAndReport call and read by addCommonParams, so
     * later calls report the most recently stored pair.
     */
    @JvmField var reportAppId = CleanerStringDecoder.decode("")
    @JvmField var reportChannel = CleanerStringDecoder.decode("")
    private var appContext: Application? = null

    // Maps a channel to a known category by substring match; unmatched values are returned unchanged
    private fun categorizeEvent(eventType: String?) = try {
        // A null input stays null, so no branch matches and the else branch yields
        // defaultEventType. Branches are tried in order, so a value containing several patterns
        // gets the earliest category. An unmatched value is returned in its original case, not
        // lowercased.
        val normalizedType = eventType?.lowercase(Locale.getDefault())
        DebugLog.verbose(DebugLog.TAG, CleanerStringDecoder.decode("") + normalizedType)
        when {
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeFirst
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeSecond
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeThird
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeFourth
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeFifth
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeSixth
            normalizedType?.contains(CleanerStringDecoder.decode("")) == true -> eventTypeSeventh
            else -> eventType ?: defaultEventType
        }
    } catch (e: Exception) {
        // Any exception from lowercasing, logging or matching falls back to defaultEventType
        // rather than reaching the caller.
        defaultEventType
    }

    @JvmStatic
    fun addCommonParams(params: HashMap<String, Any?>? = null): HashMap<String, Any?> {
        // A caller-supplied map is filled in place and returned as the same instance, and any
        // existing values under these two keys are overwritten.
        val commonParams = params ?: hashMapOf()
        DebugLog.verbose(DebugLog.TAG,
            CleanerStringDecoder.decode("") + reportAppId +
                    CleanerStringDecoder.decode("") + reportChannel)
        commonParams[appIdKey] = reportAppId
        // The channel is categorized on every call; reportChannel itself keeps the raw stored
        // value.
        commonParams[channelKey] = categorizeEvent(reportChannel)
        return commonParams
    }

    @JvmStatic
    fun initialize(application: Application) {
        appContext = application
        ReportInitializer.initialize(application)
    }

    private fun reportEvent(eventType: String) {
        // The params come from the stored fields, so the assignments in initAndReport must happen
        // before this call.
        val params = addCommonParams()
        StatReporter.reportJsonDefault(appContext, eventType, null, params)
        StatReporter.reportBundleAltDefault(appContext, eventType, null, params)
        StatReporter.reportBundleDefault(appContext, eventType, null, params)
    }

    @JvmStatic
    fun initAndReport(appId: String, channelId: String, eventType: String) {
        reportAppId = appId
        reportChannel = channelId
        // Both arguments are non-null, so only an empty string triggers these fallbacks.
        if (TextUtils.isEmpty(appId)) reportAppId = defaultAppId
        // The default channel still goes through categorizeEvent later, where it either matches a
        // pattern or is returned as is.
        if (TextUtils.isEmpty(channelId)) reportChannel = defaultEventType
        reportEvent(eventType)
    }

    @JvmStatic
    fun reportWithParams(appId: String, channelId: String, eventType: String) {
        DebugLog.verbose(DebugLog.TAG,
            CleanerStringDecoder.decode("") + appId +
                    CleanerStringDecoder.decode("") + channelId)
        // This uses a fresh map and neither reads nor updates reportAppId or reportChannel.
        val params = hashMapOf<String, Any?>()
        params[appIdKey] = appId
        params[channelKey] = categorizeEvent(channelId)
        StatReporter.reportJsonDefault(appContext, eventType, null, params)
        StatReporter.reportBundleAltDefault(appContext, eventType, null, params)
        StatReporter.reportBundleDefault(appContext, eventType, null, params)
    }
}
