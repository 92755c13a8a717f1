package com.belnofen.cleaner.ui.junkclean.model

import androidx.lifecycle.MutableLiveData

/** Which action the home screen's main button offers (junk clean or another feature), shared by the cleaners. */
object CleanViewModel {
    val cleanStatusData: MutableLiveData<String> = MutableLiveData()
}
