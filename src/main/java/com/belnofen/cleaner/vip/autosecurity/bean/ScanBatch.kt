/*
 * Mutable holder pairing an integer type with a list of security items that may be null.
 */
package com.belnofen.cleaner.vip.autosecurity.bean

data class ScanBatch(
    var type: Int,
    var items: List<SecurityItem>?
)
