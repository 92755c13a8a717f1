/*
 * Abstract request holding the requestor class and metadata; subclasses supply timeToLive and
 * capacity.
 */
package com.yahoo.ads.placementcache

import com.yahoo.ads.RequestMetadata

abstract class PlacementRequest(
        val requestorClass: Class<*>,
        val requestMetadata: RequestMetadata
) {
    abstract val timeToLive: Long
    abstract val capacity: Int
}
