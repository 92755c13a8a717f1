/*
 * Connects the Readmo.js page script with a RecommendsControl. The methods annotated with
 * @JavascriptInterface can be called from script in a WebView, and they pass clicks, errors,
 * no-fill, size changes and success messages on to the control. sectionConfig collects the
 * control's settings together with consent, privacy, advertising id, location, geo, device and
 * screen data into one JSON string that the script reads. getScreenDimensions is shared by
 * buildUserAgent and sectionConfig, and it always reports the shorter side as the width.
 * buildUserAgent reads the package manager and the display, and it leaves fields empty if either
 * read fails, so sectionConfig still gets a string.
 */
package com.yahoo.ads.recommendscontrol

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.JavascriptInterface

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.yahoo.ads.CcpaConsent
import com.yahoo.ads.Configuration
import com.yahoo.ads.DataPrivacy
import com.yahoo.ads.EnvironmentInfo
import com.yahoo.ads.ErrorInfo
import com.yahoo.ads.GdprConsent
import com.yahoo.ads.Logger
import com.yahoo.ads.YASAds

import org.json.JSONObject

class ReadmoJsInterface(private val recommendsControl: RecommendsControl,
                        private val advertisingInfo: AdvertisingIdClient.Info?) {
    /**
     * Screen size in pixels plus the display density; as built by getScreenDimensions, the width
     * is the short side and the height is the long side.
     */
    interface ScreenDimensions {
        val width: Int
        val height: Int
        val densityDpi: Int
    }

    class DisplayScreenDimensions(override val width: Int, override val height: Int,
                                  private val metrics: DisplayMetrics) : ScreenDimensions {
        /**
         * Read from the metrics on each access rather than stored at construction.
         */
        override val densityDpi: Int
            get() = metrics.densityDpi

    }

    /**
     * Builds a MEP compliant User-Agent with device info that can be used in Readmo.js calls
     *
     * @param context The context
     * @param environmentInfo The environment info
     * @return User-Agent string
     */
    private fun buildUserAgent(context: Context, environmentInfo: EnvironmentInfo): String {
        // The format is built based on MEP spec
        var sdimensions: String? = null
        // These stay null if any step of the try block throws, and they are then written as empty
        // fields in the user agent.
        var screenDensity: String? = null
        var appVersion: String? = null
        try {
            val pm = context.packageManager
            val pInfo = pm.getPackageInfo(context.packageName, 0)
            appVersion = pInfo.versionName
            val dimensions = getScreenDimensions(context)
            val dheight = dimensions.width
            val dwidth = dimensions.height
            val dpi = dimensions.densityDpi

            // diagonal display size
            val diagonalSize = dheight / dpi.toDouble()
            // Dividing pixels by dpi gives inches; the order of the two sides does not change the
            // result, because both are squared and summed.
            val diagonalSize2 = dwidth / dpi.toDouble()
            // Example: 1080 by 1920 pixels at 480 dpi gives 2.25 and 4.0 inches, and sqrt(21.0625)
            // is about 4.589, which is formatted as 4.59.
            screenDensity = String.format("%.2f", Math.sqrt(Math.pow(diagonalSize, 2.0) + Math.pow(diagonalSize2, 2.0)))
            // Long side first, for example 1920x1080, because getScreenDimensions puts the larger
            // value in height.
            sdimensions = "${dimensions.height}x${dimensions.width}"
        } catch (e: Throwable) {
            // Any Throwable is caught, so a failed package or display lookup never stops a user
            // agent from being returned.
            LOGGER.warn("Error generating MEP User Agent", e)
        }
        val deviceInfo = environmentInfo.deviceInfo
        // Missing values become empty fields, which keeps every semicolon-separated position in
        // place.
        return "YMobile/1.0 (${context.packageName}/${appVersion ?: ""}); Android/${deviceInfo.osVersion}; ${deviceInfo.manufacturer}; ${deviceInfo.model ?: ""}; ${deviceInfo.product ?: ""}; ${deviceInfo.hardware ?: ""}; ${screenDensity ?: ""}; ${sdimensions ?: ""};)"
    }

    /**
     * Returns screen dimensions to the caller
     *
     * @param context the context
     * @return [ScreenDimensions]
     */
    private fun getScreenDimensions(context: Context): ScreenDimensions {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // The size is normalized to portrait terms: a 2400x1080 landscape reading yields width
        // 1080 and height 2400, so callers get the same values in either orientation.
        val widthWithLargerHeight = if (width > height) width else height
        val heightWithSmallerWidth = if (width > height) height else width
        return DisplayScreenDimensions(heightWithSmallerWidth, widthWithLargerHeight, metrics)
    }

    @JavascriptInterface
    fun clickHandler(url: String, isSponsored: Boolean): Boolean {
        LOGGER.debug("Recommends click on $url and sponsored is $isSponsored")
        // The Boolean from the control is returned to the calling script.
        return recommendsControl.clickHandler(url, isSponsored)
    }

    @JavascriptInterface
    fun errorHandler(error: String) {
        LOGGER.error("Error received from Readmo.js: $error")
        recommendsControl.errorHandler(ErrorInfo("Readmo.js", error, -1000))
    }

    @JavascriptInterface
    fun getClientJSUrl(): String? {
        return recommendsControl.clientJSUrl
    }

    @JavascriptInterface
    fun getPublisherUrl(): String {
        // Requires publisherUrl to be set; a null value throws here rather than reaching the
        // script.
        return recommendsControl.publisherUrl!!
    }

    /**
     * The annotation is placed on the getter, so script calls getSectionConfig(), and a new JSON
     * string is built on each call.
     */
    @get:JavascriptInterface
    val sectionConfig: String
        get() {
            val json = JSONObject()
            json.put("section", recommendsControl.module)
            // Optional section fields are added only when they are set on the control.
            recommendsControl.title?.let { json.put("title", it) }
            recommendsControl.ctaLabel?.let { json.put("callToActionLabel", it) }
            recommendsControl.darkMode?.let { json.put("darkMode", it) }

            // build params
            val params = JSONObject()
            // The safe casts leave a consent out when none is stored or when it is of another
            // type.
            val gdprConsent = YASAds.getConsent("gdpr") as? GdprConsent
            if (gdprConsent != null) params.put("euconsent", gdprConsent.consent)
            val ccpaConsent = YASAds.getConsent("ccpa") as? CcpaConsent
            if (ccpaConsent != null) params.put("us_privacy", ccpaConsent.consentString)
            // gdpr is always sent, while coppa appears only when the core configuration sets it to
            // true.
            params.put("gdpr", DataPrivacy.gdprApplies())
            val coppaApplies = Configuration.getBoolean("com.yahoo.ads.core", "coppaApplies", false)
            if (coppaApplies) params.put("coppa", true)
            // dnt is always present, with a JSON null value rather than being omitted.
            params.put("dnt", JSONObject.NULL)
            recommendsControl.wiki?.let { params.put("wiki", it) }
            recommendsControl.interests?.let { params.put("interests", it) }
            recommendsControl.contextualData?.let { params.put("context", it) }
            recommendsControl.gender?.let { params.put("ge", it.abbreviation) }
            recommendsControl.ageRange?.let { params.put("ar", it.value) }
            advertisingInfo?.also { info ->
                // the advertising id is only sent when privacy rules allow it
                if (!DataPrivacy.isMobileIdRestricted()) {
                    params.put("mobileId", info.id)
                }
                // lmt is sent whenever advertising info exists, even when the id itself is
                // withheld.
                params.put("lmt", info.isLimitAdTrackingEnabled)
            }
            val envInfo = recommendsControl.environmentInfo
            // Requires the control to have a non-null context.
            val ctx = recommendsControl.context!!
            params.put("ua", buildUserAgent(ctx, envInfo))
            val location = envInfo.location
            if (location != null) {
                // Coordinates pass through DataPrivacy before they are added; ra is included only
                // when the Location reports an accuracy.
                params.put("la", DataPrivacy.truncateLocationIfNotAuthorized(location.latitude))
                params.put("lo", DataPrivacy.truncateLocationIfNotAuthorized(location.longitude))
                if (location.hasAccuracy()) params.put("ra", location.accuracy)
            }
            params.put("ln", envInfo.deviceInfo.language)
            val geoInfo = envInfo.geoInfo
            if (geoInfo != null) {
                // region is sent whenever geo info exists; ci is added only when the city is
                // known.
                params.put("ca", geoInfo.region)
                val city = geoInfo.city
                if (city != null) params.put("ci", city)
            }
            val deviceInfo = envInfo.deviceInfo
            // Any orientation other than landscape or portrait, including null, maps to "un".
            params.put(
                "orientation",
                when (deviceInfo.orientation) {
                    "landscape" -> "la"
                    "portrait" -> "po"
                    else -> "un"
                }
            )
            // sw is always the shorter side, whatever the current orientation.
            val dimensions = getScreenDimensions(ctx)
            params.put("sw", dimensions.width)
            params.put("sh", dimensions.height)
            params.put("cc", deviceInfo.countryCode)
            val extras = recommendsControl.extras
            if (extras != null) {
                // Extras are added last, so a key that matches an earlier param replaces its
                // value; the override URL key is never forwarded.
                for ((key, value) in extras) {
                    if ("readmo.js.override.url" == key) continue
                    params.put(key, value)
                }
            }
            json.put("params", params)
            return json.toString()
        }

    @JavascriptInterface
    fun passbackHandler() {
        LOGGER.debug("no content received from Readmo.js")
        // No fill is reported to the control as an error.
        recommendsControl.errorHandler(ErrorInfo("Readmo.js", "The server did not return any recommendations (no fill)", -1001))
    }

    @JavascriptInterface
    fun renderCompleteHandler(width: Int, height: Int) {
        LOGGER.debug("Recommends render complete [$width, $height]")
        // Only the height is applied to the control; the width appears only in the log.
        recommendsControl.setFixedHeight(height)
    }

    @JavascriptInterface
    fun resize(width: Int, height: Int) {
        // Same effect as renderCompleteHandler, but without logging.
        recommendsControl.setFixedHeight(height)
    }

    @JavascriptInterface
    fun successHandler(message: String) {
        LOGGER.debug("Success: $message")
        // The script's message is passed to the control unchanged.
        recommendsControl.successHandler(message)
    }

    companion object {
        private val LOGGER = Logger.getInstance(ReadmoJsInterface::class.java)
    }
}
