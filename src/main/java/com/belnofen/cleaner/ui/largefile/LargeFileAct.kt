/*
 * Drives a screen that scans for large files, lists them by category with check boxes, and deletes
 * the chosen ones. On creation the activity starts or waits on LargeFileManager's scan depending
 * on its state, polling every 500 ms until a snapshot can be read, then publishes that snapshot to
 * LargeFileViewModle.largeFileData. Observing that value rebuilds the categories into the shared
 * LargeFileSelectedModel.selectFileList, whose observer recomputes the selected byte total and the
 * files to delete. Deleting runs on an IO thread and opens the result screen; a second later it
 * clears the selection and reloads the snapshot. Rx subscriptions are held in observables and
 * disposable and disposed in onDestroy.
 */
package com.belnofen.cleaner.ui.largefile

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ad.AdDisplayHelper
import com.belnofen.cleaner.ad.AdLoader2
import com.belnofen.cleaner.data.largefile.LargeFileManager
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity
import com.belnofen.cleaner.ui.headeritem.BaseViewHolder
import com.belnofen.cleaner.ui.headeritem.GroupedRecyclerViewAdapter
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileCategoryFactory
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileSelectedModel
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileCategory
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileViewModle
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.utils.thread.ThreadHelper
import com.belnofen.cleaner.utils.log.DebugLog
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LargeFileAct : ToolBarActivity() {
    private val TAG = LargeFileAct::class.java.simpleName
    private lateinit var mAdapter: LargeFileAdapter
    /**
     * Tracks the select-all check box; its click handler flips it, a finished delete resets it to
     * false, and updateSelectall pushes it into every category and item.
     */
    private var isSelectAll = false

    /**
     * Holds the scan trigger, the poll and the snapshot-load subscriptions so onDestroy can
     * dispose them together.
     */
    private val observables = CompositeDisposable()
    /**
     * Latest snapshot, read on an IO thread by refreshLargeFileData and handed to the view model
     * on the main thread.
     */
    private var scanData: LargeFileManager.Snapshot? = null
    private var scanDataDis: Disposable? = null
    /**
     * Shared selection state; the adapter receives the same LiveData, so selection changes reach
     * updateCleanInfo through the observer registered in initScanData.
     */
    private var mGroupLiveData = LargeFileSelectedModel.selectFileList
    /**
     * Rebuilt on every updateCleanInfo call, so it holds only the files selected at the last
     * selection change.
     */
    private lateinit var mReadyCleanFileData: MutableList<BaseLargeFile>
    /**
     * Bytes selected for deletion; while it is 0 the clean button does nothing.
     */
    private var totalCleanSize: Long = 0
    /**
     * Starts as an empty CompositeDisposable so onDestroy can check and dispose it even if no
     * delete ever ran.
     */
    private var disposable: Disposable = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun cleanSelectedFiles() {
        // Deletes each file in the ready list on an IO thread, emits true once all are processed,
        // and handles the result on the main thread.
        disposable = Observable.create<Boolean> { observer ->
            mReadyCleanFileData.forEach {
                it.delete()
                //图片从数据库删除
                if (it.type == 0 || it.type == 1) {
                    // Removes the MediaStore images row matched with the file path as selection
                    // argument, so the media index drops the deleted entry.
                    contentResolver?.delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        CleanerStringDecoder.decode(""),
                        arrayOf(it.path)
                    )
                }
            }
            observer.onNext(true)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it) {
                showIAd()
                // After one second, and only if the activity still exists, clears select-all and
                // reloads the snapshot so the list reflects the deleted files.
                ThreadHelper.postDelayedOnMain(
                    {
                        if (!PackageUtils.isActivityGone(this@LargeFileAct)) {
                            isSelectAll = false
                            updateSelectall()
                            refreshLargeFileData()
                        }
                    }, 1000
                )
            }
        }, {
            Log.e(TAG, it.localizedMessage)
        })
    }

    /**
     * Dispatches on the scanner state: 0 starts a scan and polls, 1 only polls, 2 loads the
     * existing snapshot. Each path reaches stopLoadingAnim only in a later main-thread callback,
     * so calling startLoadingAnim after the dispatch still shows the animation first.
     */
    private fun initScanData() {
        when (LargeFileManager.scanState.get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> refreshLargeFileData()
        }
        startLoadingAnim()
        // Each new snapshot ends the scanning state, resets the total, builds categories and
        // stores them in the shared LiveData before handing them to the adapter; that assignment
        // triggers updateCleanInfo.
        LargeFileViewModle.largeFileData?.observe(this) {
            setIsScanning(false)
            refreshData(it)
            val data = LargeFileCategoryFactory.buildCategories(it)
            mGroupLiveData.value = data
            mAdapter.updateData(data)
        }
        mGroupLiveData.observe(this) {
            updateCleanInfo(it)
        }
        findViewById<TextView>(R.id.clean_btn)!!.setOnClickListener {
            // Confirmation is asked only when something is selected; with a zero total the tap is
            // ignored.
            if (totalCleanSize > 0) {
                AlertDialog.Builder(this).setTitle(R.string.title_dialog_clean_selected)
                    .setMessage(R.string.tips_dialog_clean_selected).setPositiveButton(getString(R.string.ok)) { _, _ ->
                        Observable.create<Any> {
                            cleanSelectedFiles()
                        }.subscribeOn(AndroidSchedulers.mainThread()).subscribe()
                    }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }.create().show()
            }
        }
        findViewById<AppCompatCheckBox>(R.id.iv_select_all)!!.setOnClickListener {
            isSelectAll = !isSelectAll
            updateSelectall()
        }
    }

    /**
     * Sums the counters of every type into one byte count, for example counters of 300 and 200
     * give 500, formats it and writes it to the total label, unless the activity is gone.
     */
    private fun initTotalSize(snapshot: LargeFileManager.Snapshot) {
        if (!PackageUtils.isActivityGone(this@LargeFileAct)) {
            val dataSize = snapshot.statsByType.values.sumOf {
                it.counter.get()
            }
            val dataSizeStr = SizeFormatter.formatSize(dataSize)
            findViewById<TextView>(R.id.total_size_tv)?.text = dataSizeStr
        }
    }

    private fun initView() {

        setContentView(R.layout.activity_largefile_layout)
        initActionBar(findViewById(R.id.toolbar), getString(R.string.clear_large_files))
        // Pads the container by the status-bar height because onCreate requests an immersive
        // status bar that the content would otherwise sit under.
        findViewById<ViewGroup>(R.id.container_layout)!!.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        findViewById<RecyclerView>(R.id.item_list)!!.layoutManager = LinearLayoutManager(this)
        mAdapter = LargeFileAdapter(this, ArrayList(), supportFragmentManager, mGroupLiveData)
        // Tapping a group header toggles that group between expanded and collapsed.
        mAdapter.setOnHeaderClickListener { adapter: GroupedRecyclerViewAdapter?, holder: BaseViewHolder?, groupPosition: Int ->
            adapter as LargeFileAdapter
            if (adapter.isExpand(groupPosition)) {
                adapter.collapseGroup(groupPosition)
            } else {
                adapter.expandGroup(groupPosition)
            }
        }
        findViewById<RecyclerView>(R.id.item_list)!!.adapter = mAdapter
    }

    private fun loadCleanResultAd() {
        AdLoader2.loadAd(applicationContext, CleanerStringDecoder.decode(""))
    }

    /**
     * Sets totalCleanSize to the whole snapshot size when select-all is on, or 0 otherwise; the
     * group observer runs right after and replaces it with the sum of selected items.
     */
    private fun refreshData(scanData: LargeFileManager.Snapshot) {
        totalCleanSize = if (isSelectAll) {
            scanData.statsByType.values.sumOf { it.counter.get() }
        } else {
            0L
        }
        val cleanSize = SizeFormatter.formatSize(totalCleanSize)
        findViewById<TextView>(R.id.total_size_tv)!!.text = cleanSize
    }

    private fun refreshLargeFileData() {
        Log.d(TAG, CleanerStringDecoder.decode(""))
        // Reads the snapshot off the main thread, then on the main thread publishes it, updates
        // the total label and hides the loading animation.
        observables.add(Observable.create<Any> {
            scanData = LargeFileManager.getSnapshot()
            it.onNext(Any())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, CleanerStringDecoder.decode(""))
                // Setting the value runs the largeFileData observer immediately, which rebuilds
                // the list before initTotalSize overwrites the total label.
                LargeFileViewModle.largeFileData?.value = scanData
                scanData?.let(this::initTotalSize)
                stopLoadingAnim()
            }, {
                Log.e(TAG, it.localizedMessage)
            }, {
                Log.d(TAG, CleanerStringDecoder.decode(""))
            }))
    }

    private fun showCleanResultActivity() {
        // Built from totalCleanSize before navigating; it still holds the deleted size because the
        // selection reset happens a second later.
        val result = getString(R.string.clean_junk_result, SizeFormatter.formatSize(totalCleanSize))

        if (!PackageUtils.isActivityGone(this)) {
            val intent = Intent(this, CleanResultActivity::class.java)
            // The extras carry the large-file clean mode and the formatted result text.
            intent.putExtra(CleanerStringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_LARGE_FILE)
            intent.putExtra(CleanerStringDecoder.decode(""), result)
            startActivity(intent)
        }
    }

    private fun showIAd() {
        showCleanResultActivity()
    }

    private fun startLoadingAnim() {
        // Loads the animation from an asset synchronously; if no composition is returned, the view
        // keeps its current one.
        LottieComposition.Factory.fromFileSync(this, CleanerStringDecoder.decode(""))?.let {
            findViewById<LottieAnimationView>(R.id.anim_view)!!.setComposition(it)
        }
        findViewById<LottieAnimationView>(R.id.anim_view)!!.repeatCount = LottieDrawable.INFINITE
        findViewById<LottieAnimationView>(R.id.anim_view)!!.playAnimation()
        // Hides the list and shows the loading layout until stopLoadingAnim swaps them back.
        findViewById<ConstraintLayout>(R.id.content_container)!!.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.largefile_layout)!!.visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG, CleanerStringDecoder.decode(""))
        // Runs the scan on an IO thread while waitScanData, called right after, polls the scanner
        // state on the main thread.
        observables.add(Observable.just(1).observeOn(Schedulers.io()).subscribe {
            LargeFileManager.startScan()
        })
        waitScanData()
    }

    private fun stopLoadingAnim() {
        findViewById<ConstraintLayout>(R.id.content_container)!!.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.largefile_layout)!!.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.anim_view)!!.cancelAnimation()
    }

    /**
     * Sorts each category's items largest first in place, then sums the selected ones; selected
     * items of 4 MB and 1 MB give 5 MB on the clean button, and both files join
     * mReadyCleanFileData.
     */
    private fun updateCleanInfo(data: List<LargeFileCategory>) {
        mReadyCleanFileData = arrayListOf()
        var dataSize = 0L
        data.forEach { item ->
            val fileItems = item.items
            // Lists of zero or one item are already ordered, so sorting is skipped.
            if (fileItems.size > 1) {
                fileItems.sortWith(LargeFileComparator())
            }
            fileItems.forEach {
                if (it.selected) {
                    dataSize += it.file.fileSize
                    mReadyCleanFileData.add(it.file)
                }
            }
        }
        totalCleanSize = dataSize
        findViewById<TextView>(R.id.clean_btn)!!.text = getString(R.string.clean_mx) + " " + SizeFormatter.formatSize(totalCleanSize)
    }

    /**
     * Applies the flag to every category and item, pushes the list to the adapter and recomputes
     * the total directly, because changing the list's contents does not notify LiveData observers.
     */
    private fun updateSelectall() {
        findViewById<AppCompatCheckBox>(R.id.iv_select_all)!!.isChecked = isSelectAll
        mGroupLiveData.value?.forEach { itemCategory ->
            itemCategory.checked = isSelectAll
            itemCategory.items.forEach {
                it.selected = isSelectAll
            }
        }
        mAdapter.updateData(mGroupLiveData.value)
        mGroupLiveData.value?.let {
            updateCleanInfo(it)
        }
    }

    private fun waitScanData() {
        Log.d(TAG, CleanerStringDecoder.decode(""))
        // Ticks every 500 ms starting after 500 ms; the first tick that sees state 2 disposes the
        // poll and loads the snapshot.
        scanDataDis = Observable.interval(500, 500, TimeUnit.MILLISECONDS).timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (LargeFileManager.scanState.get() == 2) {
                    scanDataDis?.dispose()
                    refreshLargeFileData()
                }
            }, {
                Log.e(TAG, it.localizedMessage)
            }, {
                stopLoadingAnim()
            })
        // Added to observables so leaving the screen mid-scan also stops the polling.
        observables.add(scanDataDis as Disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // When the request with this code returns, the result-screen ad is loaded again.
            12345 -> {
                loadCleanResultAd()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""))
        initView()
        // initView must run first because initScanData uses mAdapter and looks up views in the
        // inflated layout.
        initScanData()
        loadCleanResultAd()
        AdDisplayHelper.show(this, null)
        // Pairs with unregister in onDestroy; while registered, an ActivityFinishEvent closes this
        // screen through onEvent.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Disposing stops the pending scan-start, polling and snapshot-load callbacks so they no
        // longer touch this activity's views.
        if (!observables.isDisposed) {
            observables.dispose()
        }
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
        super.onDestroy()
        if (findViewById<LottieAnimationView>(R.id.anim_view) != null) {
            if (findViewById<LottieAnimationView>(R.id.anim_view)!!.isAnimating) {
                findViewById<LottieAnimationView>(R.id.anim_view)!!.cancelAnimation()
            }
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityFinishEvent) {
        // Delivered on the main thread; finishes only when the activity is not already gone.
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }
}
