/*
 * Lets the host supply platform ids for the default placement-match list.
 */
package com.ad.report.listener

interface AdPlatformIdProvider {
    /**
     * 获取AdPlatformId, 用于匹配广告位对应的 sdk_name_id.
     */
    fun getPlatformId(): AdPlatformId?
}
