package com.belnofen.cleaner.vip.autosecurity.bean

import androidx.lifecycle.MutableLiveData

/** The cards of the last security scan, shared by the result screen, the risk detail screen and the Wi-Fi check. */
object VirusAppViewModel {
    private val virusAppInfoListData = MutableLiveData<MutableList<ScanBatch>>()

    @JvmStatic
    fun getVirusAppInfoListData(): MutableLiveData<MutableList<ScanBatch>> = virusAppInfoListData
}
