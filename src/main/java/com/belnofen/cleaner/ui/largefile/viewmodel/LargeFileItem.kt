/*
 * Pairs one large file with a mutable selection flag for the list UI. Both equals and hashCode use
 * the flag and the file, and toString prints them between decoded labels.
 */
package com.belnofen.cleaner.ui.largefile.viewmodel

import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile

class LargeFileItem(
    var selected: Boolean,
    val file: BaseLargeFile,
) {
    override fun toString(): String {
        return CleanerStringDecoder.decode("") + selected + CleanerStringDecoder.decode("") + file + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LargeFileItem) return false

        if (selected != other.selected) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (selected) 1 else 0
        result = 31 * result + file.hashCode()
        return result
    }
}
