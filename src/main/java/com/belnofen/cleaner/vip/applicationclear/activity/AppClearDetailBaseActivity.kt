/*
 * Shows one category of application junk (cache, residual, log or temp) in a RecyclerView and lets
 * the user delete the checked entries. The category comes from the launching intent, and the items
 * are built from that category's list in the shared ApplicationClearViewModel map. Subclasses
 * supply the adapter and the layout manager. Each selection change recomputes the total size and
 * the list to delete. A confirmed clean plays a Lottie animation while deletion and a 4-second
 * timer run in parallel on IO, then opens CleanResultActivity, redraws the list and posts an
 * updated map. An ActivityFinishEvent from EventBus closes the screen.
 */
package com.belnofen.cleaner.vip.applicationclear.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ad.AdLoader2
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.utils.ToastUtils
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent
import com.belnofen.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearListModel
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearViewModel
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData
import com.belnofen.cleaner.vip.applicationclear.manager.ApplicationClearManager
import com.belnofen.cleaner.CleanerStringDecoder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AppClearDetailBaseActivity : ToolBarActivity(){
    /**
     * coroutine for UI
     */
    private val mainScope = MainScope()
    /**
     * Key into applicationClearTotalData and selector of the toolbar title; initView overwrites
     * this default from the intent.
     */
    var mType: String = ApplicationClearManager.cacheCategory
    /**
     * Appended to the result message and sent as the statistics label.
     */
    var mName: String = ""
    /**
     * Sum of the sizes of the checked items; the clean button refuses to start while it is zero or
     * less, and startDeleteResult resets it to 0.
     */
    var totalCleanSize: Long = 0
    /**
     * Replaced by a fresh list on every selection change and read by deleteChooseFile.
     */
    private var mSelectDeleteAppList: MutableList<ApplicationClearData>? = ArrayList()

    /**
     * delete file and start result activity
     */
    private fun cleanSelectedFiles() {
        // Called on the main thread before the IO work starts, because it swaps view visibility.
        startLoadingAnim()

        CoroutineScope(Dispatchers.IO).launch {
            // This is the list object stored in the shared map; deleteChooseFile prunes it, and
            // startDeleteResult writes it back under mType.
            val filePathList = ApplicationClearViewModel.applicationClearTotalData.value?.get(mType)
            // Both jobs start before either is awaited, so the wait is the longer of the two: a 1
            // s deletion still shows the animation for 4 s, while a 6 s deletion holds it for 6 s.
            val delayAsync = async { delay() }
            val deleteChooseFileAsync = async { deleteChooseFile(filePathList) }

            //show anim at least 4s
            if (!delayAsync.await()) {
                return@launch
            }
            val list = deleteChooseFileAsync.await()
            startDeleteResult(list, filePathList)
        }
    }

    /**
     * Takes no argument, so the delay(4000) call below resolves to the kotlinx delay(Long) and not
     * to this function.
     */
    suspend fun delay(): Boolean {
        delay(4000)
        return true
    }

    /**
     * delete file in IO background coroutine
     */
    suspend fun deleteChooseFile(filePathList: MutableList<ApplicationClearData>?): MutableList<AppClearItem> {
        return withContext(Dispatchers.IO) {
            // An entry leaves filePathList only when ApplicationClearManager.deleteFile reports
            // success, so entries that fail to delete still appear in the rebuilt list.
            mSelectDeleteAppList?.forEach {
                if (ApplicationClearManager.deleteFile((it.path))) {
                    if (filePathList!!.contains(it)) filePathList.remove(it)
                }
            }
            // Regroups the pruned list into the adapter's item model for the redraw.
            return@withContext ApplicationClearListModel.getApplicationClearDataList(this@AppClearDetailBaseActivity, filePathList)
        }
    }

    private fun initData() {
        // Runs in mainScope so that onDestroy cancels it, and showList touches views on the main
        // thread.
        mainScope.launch {
            val filePathList = ApplicationClearViewModel.applicationClearTotalData.value?.get(mType)
            val list = ApplicationClearListModel.getApplicationClearDataList(this@AppClearDetailBaseActivity, filePathList)
            showList(list)
        }
    }

    private fun initView() {
        intent?.apply {
            // A missing extra falls back to the cache category.
            mType = getStringExtra(ApplicationClearManager.fallbackKey) ?: ApplicationClearManager.cacheCategory
            mName = getStringExtra(CleanerStringDecoder.decode("")) ?: ""
        }
        // Top padding equals the status bar height because onCreate turns on the immersive status
        // bar, which lets content draw under it.
        findViewById<ViewGroup>(R.id.layout_title)!!.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        var title = ""
        // A type matching no branch leaves the title empty.
        when (mType) {
            ApplicationClearManager.cacheCategory -> {
                title = getString(R.string.cpu_cool_cache)
            }

            ApplicationClearManager.residualCategory -> {
                title = getString(R.string.app_residue)
            }

            ApplicationClearManager.logCategory -> {
                title = getString(R.string.wrong_info)
            }

            ApplicationClearManager.tempCategory -> {
                title = getString(R.string.cool_down_toggle_junk)
            }
        }
        this.initActionBar(findViewById(R.id.toolbar), title)
        findViewById<TextView>(R.id.clean_btn)!!.setOnClickListener {
            if (totalCleanSize <= 0) {
                ToastUtils.showToast(this, getString(R.string.fake_title_default))
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.clear_dialog_msg)
                    .setPositiveButton(getString(R.string.clear)) { dialogInterface, i ->
                        Observable.create<Unit> { cleanSelectedFiles() }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialogInterface, i -> dialogInterface.dismiss() }
                    .create()
                    .show()
        }
    }

    private fun loadCleanResultAd() {
        AdLoader2.loadAd(applicationContext, CleanerStringDecoder.decode(""))
    }

    fun showList(list: MutableList<AppClearItem>?) {
        val adapter = getAppClearDetailAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = getLayoutManager(adapter)
        // Clicking a group header toggles its expanded state.
        adapter?.setOnHeaderClickListener { adapter, holder, position ->
            if ((adapter as AppClearDetailAdapter).isExpand(position)) {
                adapter.collapseGroup(position)
            } else {
                adapter.expandGroup(position)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter?.setItemSelectListener(object : AppClearDetailAdapter.ItemSelectListener {
            // Totals are rebuilt from scratch on each call. For example, checked items of 3 MB and
            // 5 MB give 8 MB, and the button shows the clean label followed by SizeFormatter's
            // text for 8 MB.
            override fun onSelectionChanged(list: List<AppClearItem>) {
                totalCleanSize = 0
                mSelectDeleteAppList = ArrayList()
                for (group in list) {
                    for (item in group.items) {
                        if (item.checked) {
                            totalCleanSize += item.size
                            mSelectDeleteAppList?.add(item)
                        }
                    }
                }
                findViewById<TextView>(R.id.clean_btn)!!.text = getString(R.string.clean) + " " + SizeFormatter.formatSize(totalCleanSize)
            }
        })
    }

    abstract fun getLayoutManager(adapter: AppClearDetailAdapter?): RecyclerView.LayoutManager?
    abstract fun getAppClearDetailAdapter(list: MutableList<AppClearItem>?): AppClearDetailAdapter?

    private suspend fun startDeleteResult(list: MutableList<AppClearItem>?,
                                          oriList: MutableList<ApplicationClearData>?) {
        val intent = Intent(this, CleanResultActivity::class.java)
        // The size passed to the result screen is the total before the reset further down.
        intent.putExtra(CleanerStringDecoder.decode(""), SizeFormatter.formatSize(totalCleanSize))
        intent.putExtra(CleanerStringDecoder.decode(""), mName + " " + getString(R.string.trash_cleared_completely))
        // Request code 12345 is matched in onActivityResult to reload the result ad.
        startActivityForResult(intent, 12345)
        // Suspends on the IO coroutine, so the detail view resets about a second after the result
        // screen is launched.
        delay(1000)
        // Switches to the main thread because this function is called from the IO coroutine.
        mainScope.launch {
            findViewById<RelativeLayout>(R.id.content_layout)!!.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.anim_view)?.visibility = View.GONE
            findViewById<TextView?>(R.id.clean_tv)?.visibility = View.GONE
            findViewById<LottieAnimationView?>(R.id.anim_view)?.cancelAnimation()
            val map = HashMap<String, MutableList<ApplicationClearData>>()
            val origin = ApplicationClearViewModel.applicationClearTotalData.value
            showList(list)
            totalCleanSize = 0
            findViewById<TextView>(R.id.clean_btn)!!.setText(getString(R.string.clean) + " " + SizeFormatter.formatSize(totalCleanSize))
            // Builds a new map in which other categories keep their lists and mType gets oriList,
            // the list pruned by deleteChooseFile. When origin is null, an empty map is posted.
            if (origin != null) {
                origin.entries.forEach {
                    if (!TextUtils.equals(it.key, mType)) {
                        //other categories are kept as they are
                        map[it.key] = it.value
                    } else {
                        map[mType] = oriList!!
                    }
                }
            }
            (ApplicationClearViewModel.applicationClearTotalData as MutableLiveData<HashMap<String, MutableList<ApplicationClearData>>>).value = map
            StatisticsReporter.onEventWithLabel(this@AppClearDetailBaseActivity, CleanerStringDecoder.decode(""), mName)
        }

    }

    private fun startLoadingAnim() {
        // Loads the composition synchronously on the calling thread. If it is null, no view
        // changes, and the list stays visible during deletion.
        val composition = LottieComposition.Factory.fromFileSync(this, CleanerStringDecoder.decode(""))
        if (null != composition) {
            findViewById<LottieAnimationView>(R.id.anim_view)!!.setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view)!!.setRepeatCount(LottieDrawable.INFINITE)
            findViewById<LottieAnimationView>(R.id.anim_view)!!.playAnimation()
            findViewById<RelativeLayout>(R.id.content_layout)!!.visibility = View.GONE
            findViewById<TextView>(R.id.clean_tv)!!.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.anim_view)!!.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return from the clean result screen triggers the ad reload.
        if (requestCode == 12345) {
            loadCleanResultAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the status bar mode is set when the window is created.
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechat_file_detail)
        // Registers before initView and unregisters in onDestroy; the onEvent subscriber needs
        // this pairing.
        EventBus.getDefault().register(this)
        initView()
        initData()
        StatisticsReporter.onEventWithLabel(this, CleanerStringDecoder.decode(""), mName)
        loadCleanResultAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels initData and the main-thread part of startDeleteResult if they are still
        // running.
        mainScope.cancel()
        findViewById<LottieAnimationView?>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityFinishEvent) {
        // Finishes only if the activity is not already gone, so a repeated event does nothing.
        if (!PackageUtils.isActivityGone(this)) finish()
    }
}
