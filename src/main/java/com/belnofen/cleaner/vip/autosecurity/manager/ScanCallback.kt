/*
 * Receives events from the cloud scanner as overrides of c_2, logging each one and reporting
 * statistics. It shares two flags with SecurityScanManager. d sets scanStarted so that
 * runVirusScan skips its local fallback, and once that fallback has set scanInProgress, c and d
 * drop further cloud events. Results from c go through SecurityScanManager.buildScanResults to the
 * stored callback.
 */
package com.belnofen.cleaner.vip.autosecurity.manager

import android.content.Context
import android.util.Log
import com.belnofen.cleaner.CleanerStringDecoder.decode
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch
import com.lorlebex.sdk.cloudscan.c_2
import com.lorlebex.sdk.data.AppInfo

internal class ScanCallback(
    private val context: Context,
    private val listener: ScanProgressListener?,
    private val callback: (List<ScanBatch>) -> Unit
) : c_2() {

    override fun a() {
        Log.d(decode(""), decode(""))
        StatisticsReporter.onNamedEvent(context, decode(""))
    }

    override fun b(score: Int, virusName: String?) {
        // Unlike c and d, this does not return while the local fallback runs; it only logs and
        // still reports the score.
        if (SecurityScanManager.scanInProgress) {
            Log.d(decode(""), decode(""))
        }
        Log.d(decode(""), decode("") + score + decode("") + virusName)
        StatisticsReporter.logEventPair(
            context,
            decode(""),
            score.toString()
        )
    }

    override fun c(resultList: List<AppInfo>?) {
        // Dropping results here keeps callback from being invoked by both the fallback and the
        // cloud scan.
        if (SecurityScanManager.scanInProgress) {
            Log.d(decode(""), decode(""))
            return
        }
        StatisticsReporter.onNamedEvent(context, decode(""))
        SecurityScanManager.buildScanResults(resultList, context, callback)
    }

    override fun d(progress: Int, total: Int, appInfo: AppInfo?) {
        if (SecurityScanManager.scanInProgress) {
            Log.d(decode(""), decode(""))
            return
        }
        SecurityScanManager.scanStarted = true
        Log.d(
            decode(""),
            decode("") + progress + decode("") + total + decode("") + appInfo?.appName
        )
        // Integer percentage truncated toward zero: progress 1 of total 3 gives 33. total must be
        // nonzero.
        val percent = progress * 100 / total
        listener?.updateProgressInfo(percent, appInfo?.packageName)
    }

    override fun e() {
        Log.d(decode(""), decode(""))
        StatisticsReporter.onNamedEvent(context, decode(""))
    }
}
