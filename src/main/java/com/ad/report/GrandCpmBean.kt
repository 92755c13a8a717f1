package com.ad.report

/**
 * The cumulative revenue report: once the revenue summed within [validityPeriod] hours of the first start reaches
 * [grandCpm], it is reported under [reportKey].
 */
data class GrandCpmBean(val validityPeriod: Int, val grandCpm: Double, val reportKey: String)
