/*
 * Scans one named app's storage for junk grouped into categories, shows totals per category,
 * deletes the "other" category on request and opens detail or result screens. On create, the name
 * is read from the intent, a loading animation starts, and an IO coroutine runs the scan alongside
 * a fixed four-second delay. Both results are awaited before loadFinishRefresh puts the data into
 * the shared ApplicationClearViewModel LiveData. Observing that LiveData drives refreshLayout,
 * which fills the summary views or jumps to the clean result screen when nothing was found. The
 * clean button repeats the delay-plus-work pattern with deleteAppClearFileData, and an EventBus
 * subscription lets other screens close this activity.
 */
package com.belnofen.cleaner.vip.applicationclear.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ad.AdLoader2
import com.belnofen.cleaner.functionReport.AppStatReporter
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearViewModel
import com.belnofen.cleaner.vip.applicationclear.manager.ApplicationClearManager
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

class ApplicationClearActivity : ToolBarActivity() {
    /**
     * Main-dispatcher scope that IO coroutines use to hand view updates back to the UI thread; it
     * is cancelled in onDestroy so queued updates do not reach destroyed views.
     */
    private val mainScope = MainScope()

    /**
     * App name taken from the intent in initView and reused for the scan, the toolbar title,
     * statistics labels and every screen launched from here.
     */
    private var mName = ""

    /**
     * Bytes freed by deleteAppClearFileData, summed per successfully deleted file and formatted by
     * goCleanResult; it grows with each clean during this activity's lifetime.
     */
    var mJunkCleanSize: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.function_app_clear)
        // initView must run before initData because it sets mName, which startScan in initData
        // passes to the manager.
        initView()
        initData()
        // Registers for ActivityFinishEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        AppStatReporter.initAndReport(
            AppStatReporter.reportAppId,
            mName,
            CleanerStringDecoder.decode("")
        )
    }

    /**
     * Runs in parallel with the scan or delete work so the loading animation stays up at least
     * four seconds; callers read the scan result only after this returns true.
     */
    suspend fun defaultAnim(): Boolean {
        delay(4000)
        return true
    }

    suspend fun startScan(): HashMap<String, MutableList<ApplicationClearData>> {
        // The result maps each category key to its list of found items.
        return ApplicationClearManager.startScan(mName)
    }

    // Deletes the files of the other category and returns the scan data without the deleted items
    suspend fun deleteAppClearFileData(): HashMap<String, MutableList<ApplicationClearData>> {
        // Holds null until a scan has set the LiveData; in that case both blocks below are skipped
        // and an empty map is returned.
        var allScanData: HashMap<String, MutableList<ApplicationClearData>>? =
            ApplicationClearViewModel.applicationClearTotalData.value

        // Example: the other category has a (10 bytes) and b (20 bytes) and only a is deleted; a
        // is listed here, mJunkCleanSize grows by 10, and the returned other list holds only b.
        var deleteSuccessList = ArrayList<String>()
        var dataList = HashMap<String, MutableList<ApplicationClearData>>()
        withContext(Dispatchers.IO) {
            allScanData?.get(ApplicationClearManager.otherCategory)?.let {
                for (item in it) {
                    if (ApplicationClearManager.deleteFile(item.path)) {
                        deleteSuccessList.add(item.path)
                        mJunkCleanSize += item.size
                    }
                }
            }
            allScanData?.let {
                for (item in it.entries.iterator()) {
                    // Every category except other is copied into the result list unchanged; only
                    // the other list is rebuilt without the deleted paths.
                    if (!TextUtils.equals(item.key, ApplicationClearManager.otherCategory)) {
                        dataList[item.key] = item.value
                    } else {
                        var dataList2 = ArrayList<ApplicationClearData>()
                        for (sitem in item.value) {
                            if (!deleteSuccessList.contains(sitem.path)) {
                                dataList2.add(sitem)
                            }
                        }
                        dataList[item.key] = dataList2
                    }
                }
            }
        }
        return dataList
    }

    /**
     * In clean mode it opens the result screen at once; in scan mode it only reports a statistics
     * event when at least one category was found. After a one-second wait it posts the layout swap
     * to mainScope, because callers run on Dispatchers.IO.
     */
    private suspend fun loadFinishRefresh(data: HashMap<String, MutableList<ApplicationClearData>>?, isJunkClean: Boolean = false) {
        if (isJunkClean) {
            goCleanResult()
        } else {
            if (null != data && data.size > 0) {
                StatisticsReporter.onEventWithLabel(
                    this@ApplicationClearActivity,
                    CleanerStringDecoder.decode(""),
                    mName
                )
            }
        }
        delay(1000)
        mainScope.launch {
            findViewById<LinearLayout>(R.id.scan_info_layout)!!.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.load_layout)!!.visibility = View.GONE
            // LiveData.setValue must run on the main thread; setting it here triggers the observer
            // in initData, which calls refreshLayout.
            ApplicationClearViewModel.applicationClearTotalData.value = data
            findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
            setIsScanning(false)
        }
    }

    private fun initView() {
        // Falls back to a decoded default when the intent has no name extra, so mName is not null.
        intent?.let {
            mName = intent.getStringExtra(CleanerStringDecoder.decode(""))
                ?: CleanerStringDecoder.decode("")
        }
        // Top padding equal to the status bar height keeps content below the immersive status bar.
        findViewById<ViewGroup>(R.id.activity_root_view)!!.setPadding(
            0, StatusBarUtils.getStatusBarHeight(this), 0, 0
        )
        initActionBar(findViewById<Toolbar>(R.id.toolbar), mName)
        startLoadingAnim(
            CleanerStringDecoder.decode(""),
            getString(R.string.app_clear_doing)
        )

        // Clean button: shows the deleting animation, then on IO awaits the four-second delay and
        // the deletion before calling loadFinishRefresh with isJunkClean set, which opens the
        // result screen. The statistics event below is sent on the click, before deletion
        // finishes.
        findViewById<TextView>(R.id.af_scan_clean)!!.setOnClickListener {
            startLoadingAnim(
                CleanerStringDecoder.decode(""),
                getString(R.string.app_clear_doing1)
            )

            CoroutineScope(Dispatchers.IO).launch {
                val anim = async {
                    defaultAnim()
                }
                val scan = async {
                    deleteAppClearFileData()
                }
                if (!anim.await()) {
                    return@launch
                } else {
                    val data = scan.await()
                    loadFinishRefresh(data, true)
                }
            }
            StatisticsReporter.onEventWithLabel(
                this@ApplicationClearActivity,
                CleanerStringDecoder.decode(""),
                CleanerStringDecoder.decode("")
            )
        }

        // Each category row opens a detail screen with its category key under fallbackKey; cache
        // and residual use the grid screen, temp and log the long-item screen.
        findViewById<ConstraintLayout>(R.id.af_file_image_ll)!!.setOnClickListener {
            goAppClearDetailActivity(
                ApplicationClearManager.cacheCategory, AppClearDetailGridActivity::
                class.java
            )
        }
        findViewById<ConstraintLayout>(R.id.af_file_videos_ll)!!.setOnClickListener {
            goAppClearDetailActivity(
                ApplicationClearManager.residualCategory, AppClearDetailGridActivity::
                class.java
            )
        }
        findViewById<ConstraintLayout>(R.id.af_file_audios_ll)!!.setOnClickListener {
            goAppClearDetailActivity(
                ApplicationClearManager.tempCategory, AppClearDetailLongItemActivity::
                class.java
            )
        }
        findViewById<ConstraintLayout>(R.id.af_file_files_ll)!!.setOnClickListener {
            goAppClearDetailActivity(
                ApplicationClearManager.logCategory, AppClearDetailLongItemActivity::
                class.java
            )
        }

        if (!TextUtils.isEmpty(mName)) {
            StatisticsReporter.onEventWithLabel(
                this, CleanerStringDecoder.decode(""), mName
            )
        }
    }

    private fun initData() {
        loadCleanResultAd()

        // A fresh MutableLiveData has no value, so the observer below stays silent until this
        // instance's scan sets data; it must be replaced before observe and before the scan
        // coroutine writes it.
        ApplicationClearViewModel.applicationClearTotalData =
            MutableLiveData<HashMap<String, MutableList<ApplicationClearData>>>()
        CoroutineScope(Dispatchers.IO).launch {
            val anim = async {
                defaultAnim()
            }
            val scan = async {
                startScan()
            }
            if (!anim.await()) {
                return@launch
            } else {
                val data = scan.await()
                loadFinishRefresh(data)
            }
        }
        // Bound to this activity's lifecycle; it runs on the main thread for each new value, both
        // after the scan and after a clean.
        ApplicationClearViewModel.applicationClearTotalData.observe(this@ApplicationClearActivity) {
            refreshLayout(it)
        }
    }

    private fun goAppClearDetailActivity(type: String, clazz: Class<*>) {
        val intent = Intent(this, clazz)
        intent.putExtra(
            ApplicationClearManager.fallbackKey,
            type
        )
        intent.putExtra(CleanerStringDecoder.decode(""), mName)
        // Passes the category and app name so the detail screen can show that category's items for
        // the same app.
        startActivityForResult(intent, 12345)
    }

    private fun goCleanResult() {
        val intent = Intent(this, CleanResultActivity::class.java)
        // A formatted size is sent only when something was freed; otherwise the same extra holds
        // an empty string.
        if (mJunkCleanSize > 0) {
            intent.putExtra(CleanerStringDecoder.decode(""), SizeFormatter.formatSize(mJunkCleanSize))
        } else {
            intent.putExtra(CleanerStringDecoder.decode(""), "")
        }
        intent.putExtra(CleanerStringDecoder.decode(""), mName)
        startActivity(intent)
    }

    /**
     * Summarizes all five categories; the !! calls require summarizeCategory to return a summary
     * for each key even when the map lacks it.
     */
    private fun refreshLayout(totalData: HashMap<String, MutableList<ApplicationClearData>>) {
        val otherData = ApplicationClearManager.summarizeCategory(
            ApplicationClearManager.otherCategory, totalData
        )
        val cacheData = ApplicationClearManager.summarizeCategory(
            ApplicationClearManager.cacheCategory, totalData
        )
        val residualData = ApplicationClearManager.summarizeCategory(
            ApplicationClearManager.residualCategory, totalData
        )
        val temp = ApplicationClearManager.summarizeCategory(
            ApplicationClearManager.tempCategory, totalData
        )
        val log = ApplicationClearManager.summarizeCategory(
            ApplicationClearManager.logCategory, totalData
        )
        // Example: other 30 MB, cache 50, residual 0, temp 10, log 10 gives a total of 100 MB and
        // freeUpSize of 70 MB, so the residual row is hidden below.
        var totallySize = otherData!!.totalSize + cacheData!!.totalSize +
                residualData!!.totalSize + temp!!.totalSize + log!!.totalSize
        findViewById<TextView>(R.id.memory_des)!!.text = Html.fromHtml(
            getString(R.string.memory_clear_des_t1, SizeFormatter.formatSize(totallySize))
        )
        var freeUpSize = totallySize - otherData.totalSize
        findViewById<TextView>(R.id.af_scan_free_up_size)!!.text = SizeFormatter.formatSize(freeUpSize)
        findViewById<TextView>(R.id.af_cache_items)!!.text = String.format(
            getString(R.string.funtion_clean_result_items), otherData.count) +
                CleanerStringDecoder.decode("") +
                SizeFormatter.formatSize(otherData.totalSize)

        findViewById<RelativeLayout>(R.id.load_layout)!!.visibility = View.GONE

        // When nothing was found in any category, the result screen opens and this activity closes
        // instead of showing an empty summary.
        if (totallySize <= 0) {
            goCleanResult()
            finish()
        } else {
            findViewById<ScrollView>(R.id.appclear_info_layout)!!.visibility = View.VISIBLE

            // Hides the other-files row, which the clean button acts on, when that category is
            // empty.
            if (otherData.totalSize <= 0) {
                findViewById<LinearLayout>(R.id.af_cache_files_ll)!!.visibility = View.GONE
            }
            // When all four detail categories are empty, the whole section is hidden; otherwise
            // only the empty rows are hidden.
            if (freeUpSize <= 0) {
                findViewById<ConstraintLayout>(R.id.af_work_scan)!!.visibility = View.GONE
            } else {
                if (cacheData.totalSize <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_image_ll)!!.visibility = View.GONE
                }
                if (residualData.totalSize <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_videos_ll)!!.visibility = View.GONE
                }
                if (temp.totalSize <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_audios_ll)!!.visibility = View.GONE
                }
                if (log.totalSize <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_files_ll)!!.visibility = View.GONE
                }
            }
            // The count and size texts below are set for every row, hidden ones included.
            findViewById<TextView>(R.id.junk_size)!!.text =
                SizeFormatter.formatSize(otherData.totalSize)

            findViewById<TextView>(R.id.af_image_sum)!!.text =
                String.format(getString(R.string.funtion_clean_result_items), cacheData.count)
            findViewById<TextView>(R.id.af_image_size)!!.text =
                SizeFormatter.formatSize(cacheData.totalSize)

            findViewById<TextView>(R.id.af_video_sum)!!.text =
                String.format(getString(R.string.funtion_clean_result_items), residualData.count)

            findViewById<TextView>(R.id.af_video_size)!!.text =
                SizeFormatter.formatSize(residualData.totalSize)

            findViewById<TextView>(R.id.af_audio_sum)!!.text = String.format(
                getString(R.string.funtion_clean_result_items), temp
                    .count
            )
            findViewById<TextView>(R.id.af_audio_size)!!.text =
                SizeFormatter.formatSize(temp.totalSize)
            findViewById<TextView>(R.id.af_file_sum)!!.text = String.format(
                getString(R.string.funtion_clean_result_items), log
                    .count
            )
            findViewById<TextView>(R.id.af_file_size)!!.text =
                SizeFormatter.formatSize(log.totalSize)
        }
    }

    private fun loadCleanResultAd() {
        // Preloads an ad for the clean result screen, passing the application context rather than
        // the activity.
        AdLoader2.loadAd(this.applicationContext, CleanerStringDecoder.decode(""))
    }

    private fun startLoadingAnim(animFile: String, des: String) {
        // Loads the composition synchronously on the calling thread; if it is null the animation
        // view is left as it was, but the layouts below still switch.
        val composition = LottieComposition.Factory.fromFileSync(this, animFile)
        if (null != composition) {
            findViewById<LottieAnimationView>(R.id.anim_view)!!.setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view)!!.setRepeatCount(LottieDrawable.INFINITE)
            findViewById<LottieAnimationView>(R.id.anim_view)!!.playAnimation()
        }
        // Shows the loading layout and hides both result areas; loadFinishRefresh and
        // refreshLayout reverse this once work completes.
        findViewById<RelativeLayout>(R.id.load_layout)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.scan_info_layout)!!.visibility = View.GONE
        findViewById<ScrollView>(R.id.appclear_info_layout)!!.visibility = View.GONE

        findViewById<TextView>(R.id.search_tv)!!.text = des
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling mainScope drops pending view updates posted by the IO coroutines.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityFinishEvent) {
        // Finishes only when PackageUtils.isActivityGone does not report this activity as already
        // gone.
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }
}
