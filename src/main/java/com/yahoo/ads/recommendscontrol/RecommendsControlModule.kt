package com.yahoo.ads.recommendscontrol

import android.content.Context

import com.yahoo.ads.Plugin

import java.net.URI
import java.net.URL

/**
 * Registers the recommends control as a plugin with fixed id, name and version strings and null
 * URI and URL. Its preparation always reports success, and unregistering does nothing.
 */
class RecommendsControlModule(context: Context?) : Plugin(context, "com.yahoo.ads.recommendscontrol", "Recommends Control", moduleVersion, moduleFullVersion, "Yahoo", moduleUri, moduleUrl, 1) {
    override fun prepare(): Boolean {
        return true
    }

    override fun onUnregistered() {}

    companion object {
        private const val moduleVersion = "1.2.1"
        private const val moduleFullVersion = "1.2.1-ea80de4"
        private val moduleUrl: URL? = null
        private val moduleUri: URI? = null
    }
}
