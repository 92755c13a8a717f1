/*
 * Immutable pairing of a path string with an enabled flag.
 */
package com.belnofen.cleaner.ad.config

data class FlaggedPath(val path: String, val enabled: Boolean)
