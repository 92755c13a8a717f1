package com.belnofen.cleaner.vip.autosecurity.bean

data class ScanBatch(
    var count: Int,
    var items: List<SecurityItem>?
) {
    fun getSize() = count
}
