package com.belnofen.cleaner.ui.largefile

import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileItem

/**
 * Orders items by file size, largest first.
 */
class LargeFileComparator : Comparator<LargeFileItem> {
    override fun compare(o1: LargeFileItem, o2: LargeFileItem): Int {
        return compareValues(o2.file.fileSize, o1.file.fileSize)
    }

}
