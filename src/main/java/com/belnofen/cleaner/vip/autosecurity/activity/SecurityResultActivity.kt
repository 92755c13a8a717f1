package com.belnofen.cleaner.vip.autosecurity.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.vip.autosecurity.adapter.SecurityResultAdapter
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch
import com.belnofen.cleaner.vip.autosecurity.bean.VirusAppViewModel
import com.belnofen.cleaner.vip.autosecurity.manager.ScanProgressListener
import com.belnofen.cleaner.vip.autosecurity.manager.SecurityScanManager
import com.lorlebex.sdk.cloudscan.b_2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The security scan: runs the virus scan over the installed apps while showing its progress, then shows the
 * result cards (risky apps, apps from other sources, USB debugging, Wi-Fi check, an ad) kept in [VirusAppViewModel].
 */
class SecurityResultActivity : ToolBarActivity(), ScanProgressListener, SecurityResultAdapter.ClickListListener {

    private val mainScope = MainScope()
    private var adapter: SecurityResultAdapter? = null
    private var clickedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_result)
        findViewById<ViewGroup>(R.id.security_root)!!.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById(R.id.toolbar), getString(R.string.security_scan_title))
        findViewById<RecyclerView>(R.id.security_result_list)!!.layoutManager = LinearLayoutManager(this)
        // a new scan: the cards of an earlier one are not shown meanwhile
        VirusAppViewModel.getVirusAppInfoListData().value = null
        VirusAppViewModel.getVirusAppInfoListData().observe(this) { showResult(it) }
        setIsScanning(true)
        mainScope.launch {
            SecurityScanManager.runVirusScan(b_2(this@SecurityResultActivity), this@SecurityResultActivity,
                this@SecurityResultActivity) { batches -> runOnUiThread { onScanFinished(batches) } }
        }
    }

    override fun updateProgressInfo(progress: Int, content: String?) {
        runOnUiThread {
            findViewById<TextView>(R.id.security_progress)!!.text = getString(R.string.security_scanning, progress)
            findViewById<TextView>(R.id.security_current_app)!!.text = content ?: ""
        }
    }

    private fun onScanFinished(batches: List<ScanBatch>) {
        if (PackageUtils.isActivityGone(this)) return
        val cards = batches.toMutableList()
        addCheckCards(cards)
        setIsScanning(false)
        VirusAppViewModel.getVirusAppInfoListData().value = cards
    }

    // The checks beside the virus scan, before the ad card; each stays away once the user ignored it
    private fun addCheckCards(cards: MutableList<ScanBatch>) {
        val prefs = AppPreferences.getInstance()
        val checks = ArrayList<ScanBatch>()
        val otherSourceApps = SecurityScanManager.getStoreInstalledApps(this)
        if (otherSourceApps.isNotEmpty() && !prefs.getBoolean(SecurityScanManager.KEY_IGNORED_OTHER_SOURCE_APPS)) {
            checks.add(ScanBatch(1, otherSourceApps))
        }
        if (SecurityScanManager.isUsbDebuggingEnabled(this) && !prefs.getBoolean(SecurityScanManager.KEY_IGNORED_USB_DEBUGGING)) {
            checks.add(ScanBatch(3, null))
        }
        if (!prefs.getBoolean(SecurityScanManager.KEY_IGNORED_WIFI_CHECK)) {
            checks.add(ScanBatch(4, null))
        }
        val adIndex = cards.indexOfFirst { it.type == 2 }
        cards.addAll(if (adIndex < 0) cards.size else adIndex, checks)
    }

    private fun showResult(cards: MutableList<ScanBatch>?) {
        if (cards == null) return
        findViewById<View>(R.id.security_scanning_layout)!!.visibility = View.GONE
        val list = findViewById<RecyclerView>(R.id.security_result_list)!!
        list.visibility = View.VISIBLE
        val current = adapter
        if (current == null) {
            adapter = SecurityResultAdapter(this, cards, this)
            list.adapter = adapter
        } else {
            current.securityInfoList = cards
            current.notifyDataSetChanged()
        }
        val risks = cards.count { it.type != 2 }
        findViewById<TextView>(R.id.security_result_summary)!!.text =
            if (risks == 0) getString(R.string.security_result_safe) else getString(R.string.security_result_risks, risks)
    }

    override fun onItemClick(position: Int) {
        clickedPosition = position
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the developer settings: the card goes once USB debugging is off
        if (requestCode == 3 && !SecurityScanManager.isUsbDebuggingEnabled(this)) {
            val cards = VirusAppViewModel.getVirusAppInfoListData().value ?: return
            if (cards.getOrNull(clickedPosition)?.type == 3) {
                cards.removeAt(clickedPosition)
                VirusAppViewModel.getVirusAppInfoListData().value = cards
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
