/*
 * Holds the two platform ids that the default placement-match list uses.
 */
package com.ad.report.listener

data class AdPlatformId(var idg_id: String, var a4g_id: String)
