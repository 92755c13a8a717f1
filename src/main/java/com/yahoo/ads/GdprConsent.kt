/*
 * Serializes GDPR consent to JSON under type "gdpr", adding the consent string only when it is
 * non-empty.
 */
package com.yahoo.ads

import com.yahoo.ads.utils.StringUtils

import org.json.JSONObject

class GdprConsent(val consent: String?) : Consent("gdpr") {
    /**
     * Both flags are fixed at false, and toJson always writes them as keys.
     */
    val isLegitimateInterest = false
    val isContractualAgreement = false

    override fun toJson(): JSONObject {
        val json = JSONObject()
        if (!StringUtils.isEmpty(consent)) json.put("consent", consent)
        json.put("legitimateInterest", isLegitimateInterest)
        json.put("contractualAgreement", isContractualAgreement)
        return json
    }
}
