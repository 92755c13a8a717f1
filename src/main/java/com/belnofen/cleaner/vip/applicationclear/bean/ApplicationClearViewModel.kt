package com.belnofen.cleaner.vip.applicationclear.bean

import androidx.lifecycle.MutableLiveData

/**
 * The last app-data scan, shared by the app cleaner screen and its category detail screens:
 * category name to the files found in it.
 */
object ApplicationClearViewModel {
    var applicationClearTotalData = MutableLiveData<HashMap<String, MutableList<ApplicationClearData>>>()
}
