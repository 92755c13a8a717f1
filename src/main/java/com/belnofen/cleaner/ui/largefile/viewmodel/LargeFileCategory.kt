/*
 * Holds one category row of the large-file list: icon and title resource ids, the source snapshot,
 * mutable checked and expanded flags, and the file items it shows. Value semantics are written by
 * hand, and equals and hashCode cover the same six fields, so two categories match only when their
 * flags and items match too.
 */
package com.belnofen.cleaner.ui.largefile.viewmodel

import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.largefile.LargeFileManager

class LargeFileCategory(
    val iconRes: Int,
    val titleRes: Int,
    val snapshot: LargeFileManager.Snapshot?,
    var checked: Boolean,
    var expanded: Boolean,
    val items: ArrayList<LargeFileItem>)
{
    override fun toString(): String {
        // Each field value is preceded by a decoded label, and the text ends with a closing
        // parenthesis.
        return CleanerStringDecoder.decode("") + iconRes + CleanerStringDecoder.decode("") + titleRes + CleanerStringDecoder.decode("") + snapshot + CleanerStringDecoder.decode("") + checked + CleanerStringDecoder.decode("") + expanded + CleanerStringDecoder.decode("") + items + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LargeFileCategory) return false

        if (iconRes != other.iconRes) return false
        if (titleRes != other.titleRes) return false
        if (snapshot != other.snapshot) return false
        if (checked != other.checked) return false
        if (expanded != other.expanded) return false
        // ArrayList equality compares items in order, element by element, using
        // LargeFileItem.equals.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = iconRes
        result = 31 * result + titleRes
        result = 31 * result + (snapshot?.hashCode() ?: 0)
        result = 31 * result + (if (checked) 1 else 0)
        result = 31 * result + (if (expanded) 1 else 0)
        result = 31 * result + items.hashCode()
        return result
    }
}
