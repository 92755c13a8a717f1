package com.belnofen.cleaner.vip.autosecurity.fragment

import androidx.fragment.app.Fragment
import com.belnofen.cleaner.vip.autoclean.fragment.CleanReportFragment

/** The history of automatic security scans: the report list of the scan kind it is created with. */
class VirusReportFragment : CleanReportFragment() {

    companion object {
        @JvmStatic
        fun newInstance(column: String): Fragment = CleanReportFragment.withColumn(VirusReportFragment(), column)
    }
}
