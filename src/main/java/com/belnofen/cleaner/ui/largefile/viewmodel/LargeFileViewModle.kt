package com.belnofen.cleaner.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belnofen.cleaner.data.largefile.LargeFileManager

/**
 * The latest snapshot of the large-file index, shared by the large-file screens.
 */
object LargeFileViewModle {
    val largeFileData = MutableLiveData<LargeFileManager.Snapshot>()
}
