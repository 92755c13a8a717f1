/*
 * Wraps a CCPA privacy string as a "ccpa" consent whose JSON holds "privacy" only when the string
 * is non-empty.
 */
package com.yahoo.ads

import com.yahoo.ads.utils.StringUtils

import org.json.JSONObject

class CcpaConsent(val consentString: String) : Consent("ccpa") {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        if (!StringUtils.isEmpty(consentString)) json.put("privacy", consentString)
        return json
    }
}
