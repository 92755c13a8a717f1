package com.ad.report.mopub

import com.ad.report.common.AdFormat

/**
 * Reads ad formats as impression-data JSON names them ("adunit_format": "Banner", "Rewarded Video", ...).
 */
object MopubHelper {

    fun toAdFormat(format: String): Any = AdFormat.of(format)
}
