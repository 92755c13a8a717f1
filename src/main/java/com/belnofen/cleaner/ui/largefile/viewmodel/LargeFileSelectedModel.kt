package com.belnofen.cleaner.ui.largefile.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * The large-file groups with their selection, shared by the large-file screen and its adapter.
 */
object LargeFileSelectedModel {
    val selectFileList = MutableLiveData<List<LargeFileCategory>>()
}
