/*
 * Turns one large-file snapshot into five display categories, one per file type. Each category
 * starts unchecked and collapsed, and every file in it is wrapped as an unselected item.
 */
package com.belnofen.cleaner.ui.largefile.viewmodel

import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.largefile.LargeFileManager

object LargeFileCategoryFactory {
    /**
     * Titles and icons are parallel lists: index i in both must name the same type, and i is also
     * the key looked up in filesByType.
     */
    private val titleResIds = listOf(
        R.string.large_file_video,
        R.string.large_file_image,
        R.string.large_file_audio,
        R.string.large_file_compress,
        R.string.large_file_other
    )
    private val iconResIds = listOf(
        R.drawable.ic_large_file_video,
        R.drawable.ic_large_file_image,
        R.drawable.ic_large_file_audio,
        R.drawable.ic_large_file_compress,
        R.drawable.ic_large_file_other
    )

    fun buildCategories(snapshot: LargeFileManager.Snapshot): List<LargeFileCategory> {
        val cates = ArrayList<LargeFileCategory>()
        for (i in titleResIds.indices) {
            val content = ArrayList<LargeFileItem>()
            // A missing key gives an empty list, so all five categories are still built; a
            // snapshot holding only key 1 yields items for the image category and four empty ones.
            for (largeFile in snapshot.filesByType.get(i)?.values?.toList() ?: ArrayList()) {
                content.add(LargeFileItem(false, largeFile))
            }
            cates.add(
                LargeFileCategory(
                    iconResIds[i],
                    titleResIds[i],
                    snapshot,
                    false,
                    false,
                    content
                )
            )
        }
        return cates
    }
}
