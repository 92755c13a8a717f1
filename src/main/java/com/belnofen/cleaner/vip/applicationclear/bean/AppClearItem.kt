/*
 * One date group of cleanable items, holding the formatted date, the summed size of its items, the
 * items, and two mutable flags for expanded and selected. Equality and hashing cover all five
 * fields, so toggling either flag changes the group's hash. Changing any item's checked state also
 * changes it.
 */
package com.belnofen.cleaner.vip.applicationclear.bean

import com.belnofen.cleaner.CleanerStringDecoder

class AppClearItem(
    val date: String,
    val totalSize: Long,
    val items: List<ApplicationClearData>,
    var expanded: Boolean,
    var selected:Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppClearItem) return false

        if (date != other.date) return false
        if (totalSize != other.totalSize) return false
        // List equality compares contents element by element, so two groups built from distinct
        // but equal lists count as equal.
        if (items != other.items) return false
        if (expanded != other.expanded) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + totalSize.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (if (expanded) 1 else 0)
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return CleanerStringDecoder.decode("") + date + CleanerStringDecoder.decode("") + totalSize +
            CleanerStringDecoder.decode("") + items +
            CleanerStringDecoder.decode("") + expanded + CleanerStringDecoder.decode("") + selected + ")"
    }

}
