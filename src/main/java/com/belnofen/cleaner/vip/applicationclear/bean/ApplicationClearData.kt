/*
 * One cleanable file for the app-clear screens, holding its category, path, display label, size,
 * timestamp, extension and a mutable checked flag. Equality and hashing use all seven fields,
 * checked included. ApplicationClearListModel groups these records by formatted time, and the
 * detail adapters open them by category or path.
 */
package com.belnofen.cleaner.vip.applicationclear.bean

import com.belnofen.cleaner.CleanerStringDecoder

class ApplicationClearData(
    val category: String,
    val path: String,
    val label: String,
    val size: Long,
    val time: Long,
    val extension: String,
    var checked: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationClearData) return false

        if (category != other.category) return false
        if (path != other.path) return false
        if (label != other.label) return false
        if (size != other.size) return false
        if (time != other.time) return false
        if (extension != other.extension) return false
        if (checked != other.checked) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier hash over every field in declaration order, with checked adding
     * 1 or 0. It must stay consistent with equals, which compares the same seven fields.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + extension.hashCode()
        result = 31 * result + (if (checked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return CleanerStringDecoder.decode("") + category + CleanerStringDecoder.decode("") +
            path + CleanerStringDecoder.decode("") + label + CleanerStringDecoder.decode("") + size +
            CleanerStringDecoder.decode("") + time + CleanerStringDecoder.decode("") + extension +
            CleanerStringDecoder.decode("") + checked + ")"
    }

}
