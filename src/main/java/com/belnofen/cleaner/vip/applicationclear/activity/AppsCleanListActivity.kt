/*
 * Screen that loads the app-clean entries and shows them in a vertical list, closing itself when
 * an ActivityFinishEvent arrives. onCreate sets the layout, registers with EventBus, pads the
 * content below the status bar, then starts a coroutine on mainScope that fetches the entries and
 * attaches the adapter. onDestroy cancels that scope and unregisters, so a load still running
 * cannot reach a destroyed screen.
 */
package com.belnofen.cleaner.vip.applicationclear.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem
import com.belnofen.cleaner.ui.functiontab.data.FunctionTabRepository
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent
import com.belnofen.cleaner.vip.applicationclear.adapter.AppsCleanListAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppsCleanListActivity : ToolBarActivity() {
    /**
     * Scope tied to this activity's lifetime; it is cancelled in onDestroy.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_apps_list)
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // The adapter is attached only after the repository returns, so the RecyclerView stays
        // empty until then.
        mainScope.launch {
            val list = FunctionTabRepository.getInstance().getAppCleanEntries(this@AppsCleanListActivity)
            initRecyclerview(list)
        }
    }

    private fun initRecyclerview(gridItemList: List<FunctionTabItem>) {
        val adapter = AppsCleanListAdapter(this, gridItemList)
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(
                this@AppsCleanListActivity,
                RecyclerView.VERTICAL,
                false
            )
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so calling finish here is permitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityFinishEvent) {
        val activityGone = PackageUtils.isActivityGone(this);
        // finish is called only when PackageUtils.isActivityGone returns false for this activity.
        if (!activityGone) {
            finish()
        }
    }

    private fun initView() {
        val contentLayout = findViewById<ViewGroup>(R.id.contentLayout)!!
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar.
        contentLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        initActionBar(toolbar, getString(R.string.app_clean))
    }
}
