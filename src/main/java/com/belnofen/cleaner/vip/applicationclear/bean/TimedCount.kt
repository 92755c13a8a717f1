/*
 * Value holder that pairs a total size with an item count. Although it is a data class, equals,
 * hashCode and toString are written out by hand. Equality compares both fields, and the hash
 * combines them with the usual 31 multiplier.
 */
package com.belnofen.cleaner.vip.applicationclear.bean

import com.belnofen.cleaner.CleanerStringDecoder

data class TimedCount(val totalSize: Long, val count: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedCount) return false
        val that = other
        return totalSize == that.totalSize && count == that.count
    }

    override fun hashCode(): Int {
        var result = java.lang.Long.hashCode(totalSize)
        result = 31 * result + count
        return result
    }

    override fun toString(): String {
        return CleanerStringDecoder.decode("") +
            totalSize +
            CleanerStringDecoder.decode("") +
            count +
            ')'
    }
}
