/*
 * Coordinates a device security scan and turns its findings into ScanBatch lists for the caller.
 * runVirusScan hands a ScanCallback to the cloud scanner, waits a remotely configured time, and
 * runs a local package walk only if no cloud progress arrived by then. Either path ends in
 * buildScanResults, which keeps apps scoring above 5 and passes the getScanResults output to the
 * callback. Ignore flags set by markCardIgnored live in AppPreferences and are cleared whenever
 * the stored app version differs from the current one. The object also offers standalone checks
 * for USB debugging and for apps from other installers, plus a settings launcher.
 */
package com.belnofen.cleaner.vip.autosecurity.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.belnofen.cleaner.CleanerStringDecoder.decode
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch
import com.belnofen.cleaner.vip.autosecurity.bean.SecurityItem
import com.belnofen.cleaner.vip.autosecurity.util.AppIconUtils
import com.belnofen.cleaner.vip.util.AppVersionHelper
import com.lorlebex.sdk.cloudscan.b_2
import com.lorlebex.sdk.data.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object SecurityScanManager {

    @JvmField
    val TAG = decode("")
    private val KEY_VERSION = decode("")
    @JvmField
    val KEY_IGNORED_RISKY_APPS = decode("")
    @JvmField
    val KEY_IGNORED_OTHER_SOURCE_APPS = decode("")
    @JvmField
    val KEY_IGNORED_USB_DEBUGGING = decode("")
    @JvmField
    val KEY_IGNORED_WIFI_CHECK = decode("")

    /**
     * Readable anywhere but written only inside this module. ScanCallback.d sets it once cloud
     * progress arrives, and each runVirusScan resets it at the start.
     */
    var scanStarted = false
        internal set
    /**
     * Set to true when the local fallback begins, after which ScanCallback discards cloud progress
     * and results. It stays true until the next runVirusScan.
     */
    var scanInProgress = false
        internal set

    fun isUsbDebuggingEnabled(context: Context?): Boolean {
        // Reads a secure setting with default 0, so an absent setting counts as disabled.
        return Settings.Secure.getInt(
            context?.contentResolver,
            decode(""),
            0
        ) > 0
    }

    fun getStoreInstalledApps(context: Context?): List<SecurityItem> {
        val list: List<PackageInfo> = AppIconUtils.getInstalledApps(context)
            ?: return ArrayList<SecurityItem>()

        val packageManager = context?.packageManager
        val storeApps = ArrayList<SecurityItem>()
        list.forEach { packageInfo ->
            val installerPackageName = packageManager?.getInstallerPackageName(packageInfo.packageName)
            // The packageManager != null test comes before context!!, and packageManager is null
            // only when context is null, so the assertion runs only with a non-null context. Apps
            // with no recorded installer, apps from the one excluded installer, and this app
            // itself are skipped.
            if (!TextUtils.isEmpty(installerPackageName)
                && !TextUtils.equals(installerPackageName, decode(""))
                && packageManager != null
                && !TextUtils.equals(
                    packageInfo.packageName,
                    context!!.packageName
                )
            ) {
                val applicationLabel = packageInfo.applicationInfo!!.loadLabel(packageManager)
                    .toString()
                storeApps.add(
                    SecurityItem(
                        applicationLabel,
                        packageInfo.packageName,
                        context.getString(R.string.other)
                    )
                )
            }
        }
        return storeApps
    }

    fun getScanResults(
        context: Context?,
        riskyApps: List<SecurityItem>
    ): List<ScanBatch> {
        return buildScanResultList(context, true, riskyApps)
    }

    /**
     * Ignore flags are reset first on a version change. For example, two risky apps that are not
     * ignored, with isFinal set, give [ScanBatch(0, apps), ScanBatch(2, null)]; if they are
     * ignored, the result is only [ScanBatch(2, null)].
     */
    fun buildScanResultList(
        context: Context?,
        isFinal: Boolean,
        riskyApps: List<SecurityItem>
    ): List<ScanBatch> {
        resetPrefsOnVersionChange()
        val result = ArrayList<ScanBatch>()

        buildRiskItem(riskyApps)?.let(result::add)
        if (isFinal) {
            result.add(ScanBatch(2, null))
        }
        return result
    }

    /**
     * When the current version differs from the stored one, stores it and clears all four ignore
     * flags, so a dismissal lasts only within one version.
     */
    private fun resetPrefsOnVersionChange() {
        val sp = AppPreferences.getInstance()
        val local = AppVersionHelper.getVersion(AppVersionHelper.key)
        if (sp.getStringOrDefault(KEY_VERSION, "") == local) {
            return
        }
        sp.putStringApply(KEY_VERSION, local)
        sp.putBooleanApply(KEY_IGNORED_RISKY_APPS, false)
        sp.putBooleanApply(KEY_IGNORED_OTHER_SOURCE_APPS, false)
        sp.putBooleanApply(KEY_IGNORED_USB_DEBUGGING, false)
        sp.putBooleanApply(KEY_IGNORED_WIFI_CHECK, false)
    }

    private fun buildRiskItem(riskyApps: List<SecurityItem>): ScanBatch? {
        val sp = AppPreferences.getInstance()
        // An empty list or a dismissed risky-apps card yields no batch.
        return if (riskyApps.size > 0 && !sp.getBoolean(KEY_IGNORED_RISKY_APPS)) {
            ScanBatch(0, riskyApps)
        } else {
            null
        }
    }

    /**
     * A null list still reaches the callback, carrying just the final batch.
     */
    internal fun buildScanResults(
        appInfoList: List<AppInfo>?,
        context: Context?,
        callback: (List<ScanBatch>) -> Unit
    ) {
        val riskyApps = ArrayList<SecurityItem>()
        if (appInfoList != null) {
            for (i in appInfoList.indices) {
                val appInfo = appInfoList[i]
                Log.d(TAG, decode("") + appInfo.score + decode("") + appInfo.appName)
                // The test is strictly above 5: score 6 is risky, score 5 is not.
                if (appInfo.score > 5) {
                    Log.d(TAG, decode("") + appInfo.virusName)
                    riskyApps.add(
                        SecurityItem(
                            appInfo.appName,
                            appInfo.packageName,
                            AppIconUtils.getRiskDescription(context, appInfo.virusName)
                        )
                    )
                }
            }
        }
        callback(getScanResults(context, riskyApps))
    }

    /**
     * Tries three intents in turn, moving on only when starting one throws; if all three throw,
     * nothing happens. With a null activity, the first attempt calls nothing and throws nothing,
     * so no fallback is tried.
     */
    fun openSecuritySettingsForResult(activity: Activity?, requestCode: Int) {
        try {
            val intent = Intent(decode(""))
            activity?.startActivityForResult(intent, requestCode)
        } catch (_: Exception) {
            try {
                val componentName = ComponentName(
                    decode(""),
                    decode("")
                )
                val intent = Intent()
                intent.component = componentName
                intent.action = decode("")
                activity?.startActivityForResult(intent, requestCode)
            } catch (_: Exception) {
                try {
                    val intent = Intent(decode(""))
                    activity?.startActivityForResult(intent, requestCode)
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun startCloudScan(
        cloudScanner: b_2?,
        context: Context,
        listener: ScanProgressListener?,
        callback: (List<ScanBatch>) -> Unit
    ) {
        // With a null cloudScanner, nothing is started.
        cloudScanner?.L(ScanCallback(context, listener, callback))
    }

    suspend fun runVirusScan(
        cloudScanner: b_2?,
        context: Context,
        listener: ScanProgressListener?,
        callback: (List<ScanBatch>) -> Unit
    ) {
        // Both flags are cleared so that state from a previous scan cannot suppress this one.
        scanStarted = false
        scanInProgress = false
        withContext(Dispatchers.IO) {
            val timeout = RemoteConfig.getTimeoutMillis()
            // A zero or negative timeout skips the cloud scan, and the delay below then returns at
            // once, so the local walk runs.
            if (timeout > 0L) {
                startCloudScan(cloudScanner, context, listener, callback)
            }

            // Only cloud progress reported before this wait ends counts, because the flag is
            // checked just once.
            delay(timeout)

            // The cloud scan already reported progress, so it delivers the results itself.
            if (scanStarted) {
                return@withContext
            }

            // Fallback: walk the installed packages locally.
            StatisticsReporter.onNamedEvent(context, decode(""))
            scanInProgress = true
            // A null package list ends here without invoking the callback; an empty list skips the
            // loop and likewise never calls it.
            val packages = AppIconUtils.getInstalledApps(context) ?: return@withContext
            val total = packages.size

            for (index in packages.indices) {
                Log.d(
                    decode(""),
                    decode("") + index + decode("") + total + decode("") + packages[index].applicationInfo?.packageName
                )

                withContext(Dispatchers.IO) {
                    delay(200)
                }

                // Counts the current package as done: with 4 packages it reports 25, 50, 75 and
                // 100.
                val percent = (index + 1) * 100 / total
                listener?.updateProgressInfo(percent, packages[index].applicationInfo?.packageName)

                // After the last package, the results are built from an empty list, so the
                // callback receives only the final batch.
                if (index >= total - 1) {
                    StatisticsReporter.onNamedEvent(context, decode(""))
                    buildScanResults(ArrayList(), context, callback)
                }
            }
        }
    }

    /**
     * Types 0, 1, 3 and 4 each report an event and set one persisted ignore flag; any other type
     * does nothing. The flags hold until resetPrefsOnVersionChange clears them.
     */
    fun markCardIgnored(context: Context?, type: Int) {
        when (type) {
            0 -> {
                StatisticsReporter.onNamedEvent(context, decode(""))
                AppPreferences.getInstance().putBooleanApply(KEY_IGNORED_RISKY_APPS, true)
            }

            1 -> {
                StatisticsReporter.onNamedEvent(context, decode(""))
                AppPreferences.getInstance().putBooleanApply(KEY_IGNORED_OTHER_SOURCE_APPS, true)
            }

            3 -> {
                StatisticsReporter.onNamedEvent(context, decode(""))
                AppPreferences.getInstance().putBooleanApply(KEY_IGNORED_USB_DEBUGGING, true)
            }

            4 -> {
                StatisticsReporter.onNamedEvent(context, decode(""))
                AppPreferences.getInstance().putBooleanApply(KEY_IGNORED_WIFI_CHECK, true)
            }
        }
    }
}
