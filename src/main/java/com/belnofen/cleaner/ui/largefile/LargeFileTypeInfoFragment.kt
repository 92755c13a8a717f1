/*
 * Shows the large files of one type index, taken from the shared LargeFileViewModle live data, and
 * lets the user select and delete them. The type is read from the fragment arguments in onCreate,
 * and onViewCreated builds the list and buttons before it starts observing the data. The adapter
 * and this fragment share selectedFiles, a set of list positions, while totalCleanSize holds the
 * byte total of that selection and is kept in step by the select-all handler and onSelectChange. A
 * confirmed delete removes the files on an io thread, lowers the shown totals, clears the
 * selection and drops the deleted entries from the list.
 */
package com.belnofen.cleaner.ui.largefile

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.data.largefile.base.Counters
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileViewModle
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.safedk.android.utils.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements the adapter listener, so row clicks and checkbox changes come back here as
 * onLargeFileViewClick and onSelectChange.
 */
class LargeFileTypeInfoFragment : Fragment(), LargeFileTypeInfoAdapter.LargeFileTypeInfoListener {

    companion object {
        private val LARGE_FILE_TYPE = CleanerStringDecoder.decode("")
        val TAG: String = LargeFileTypeInfoFragment::class.java.simpleName

        /**
         * The type travels in the arguments bundle under LARGE_FILE_TYPE, and initData reads it
         * back from there, so instances should be built through this method.
         */
        fun newInstance(type: Int): LargeFileTypeInfoFragment {
            return LargeFileTypeInfoFragment().apply {
                val bundle = Bundle()
                bundle.putInt(LARGE_FILE_TYPE, type)
                arguments = bundle
            }
        }
    }

    private lateinit var adapter: LargeFileTypeInfoAdapter
    private var totalCleanSize: Long = 0
    private var largeFileData = mutableListOf<BaseLargeFile>()
    /**
     * Holds positions in largeFileData, not files. The same set object is passed to the adapter in
     * initView, so both see one selection.
     */
    private val selectedFiles = hashSetOf<Int>()
    private var isSelectAll: Boolean = false
    /**
     * 4 is the fallback type. It also takes the last branch when the icon and the event name are
     * chosen.
     */
    private var type: Int = 4
    /**
     * Counters for this type from the latest live data value, or null when statsByType has no
     * entry for it.
     */
    private var sumData: Counters? = null
    /**
     * totalSize sums the counters of every type, and totalTypeSize covers this type only. After a
     * delete, both are lowered by totalCleanSize instead of being recomputed.
     */
    private var totalSize = 0L
    private var totalTypeSize = 0L

    private fun cleanSelectedFiles() {
        // The selected files are copied out first, because the positions only match largeFileData
        // as it is before the list changes.
        val filesToDelete = ArrayList<BaseLargeFile>()
        selectedFiles.forEach {
            filesToDelete.add(largeFileData[it])
        }
        // Only the deletion runs on the io scheduler. The totals, the toast and the list changes
        // below run on the calling thread without waiting for it.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe({
                    filesToDelete.forEach { file ->
                        file.delete()
                        // Types 0 and 1 also have their rows removed from the media store
                        if (type == 0 || type == 1) {
                            context?.contentResolver?.delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    CleanerStringDecoder.decode(""),
                                    arrayOf(file.path)
                            )
                        }
                    }
                }, {
                    // A failure is only logged, and the totals below are still lowered.
                    Log.e(TAG, it.localizedMessage)
                })
        // Example: 500 MB in total, 120 MB of this type and 30 MB selected now show 470 MB and 90
        // MB.
        totalSize -= totalCleanSize
        totalTypeSize -= totalCleanSize
        refreshSizeData()
        val cleanInfo =
                getString(2131886520, SizeFormatter.formatSize(totalCleanSize))
        Toast.makeText(context, cleanInfo, Toast.LENGTH_SHORT).show()
        showCleanResultActivity(cleanInfo)
        // The reset must come before updateCheckAll and updateBtnClean, so that the checkbox shows
        // unchecked and the button shows zero and is disabled.
        resetCleanData()
        updateCheckAll()
        updateBtnClean()
        // Each deleted entry is removed by equality, and the adapter then gets the shortened list.
        filesToDelete.forEach {
            largeFileData.remove(it)
        }
        adapter.updateData(largeFileData)
    }

    private fun initData() {
        // Bundle.getInt gives 0 for a missing key, so 4 is used only when there are no arguments
        // at all.
        type = arguments?.getInt(LARGE_FILE_TYPE) ?: 4
    }

    private fun initLargeFileData() {
        // The observer is bound to viewLifecycleOwner, and each value it receives replaces the
        // list and both totals.
        LargeFileViewModle.largeFileData
                ?.observe(viewLifecycleOwner, Observer {
                    sumData = it.statsByType[type]
                    // A type with no file map gets an empty list.
                    it.filesByType[type]?.let { files ->
                        largeFileData = files.values.toMutableList()
                    } ?: let {
                        largeFileData = mutableListOf()
                    }
                    if (largeFileData.size > 1) {
                        // Sorts by fileSize from largest to smallest because second is compared
                        // against first. For example, sizes 10, 50 and 20 become 50, 20, 10.
                        largeFileData.sortWith(
                                Comparator<BaseLargeFile> {
                                    first, second ->
                                    return@Comparator compareValues(second.fileSize, first.fileSize)
                                }
                        )
                    }
                    // Reset before summing, so that repeated emissions don't add onto the old
                    // total.
                    totalSize = 0
                    for (counters in it.statsByType.values) {
                        totalSize += counters.counter.get()
                    }
                    totalTypeSize = sumData?.counter?.get() ?: 0L
                    refreshSizeData()
                    adapter.updateData(largeFileData)
                })
    }

    private fun initView(view: View) {
        // The adapter starts with an empty list and is filled by the observer. Without a context
        // this method throws.
        context?.let { context ->
            adapter = LargeFileTypeInfoAdapter(
                    context,
                    ArrayList(),
                    type,
                    this,
                    selectedFiles
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
                    LinearLayoutManager(context)
            // Types 0 to 3 each get their own icon, and any other type shares the last one.
            requireView().findViewById<ImageView>(R.id.ivLargeFileType)!!.setImageResource(
                    when (type) {
                        0 -> 2131231404
                        1 -> 2131231402
                        2 -> 2131231400
                        3 -> 2131231401
                        else -> 2131231403
                    }
            )
            updateBtnClean()
            requireView().findViewById<LinearLayout>(R.id.selectAllContainer)!!.setOnClickListener {
                Tracker.onClick(it)
                // Turning select-all on adds every position and rebuilds totalCleanSize from zero;
                // files of 10, 20 and 30 MB give 60 MB. Turning it off clears the set and leaves
                // the total at 0.
                isSelectAll = !isSelectAll
                totalCleanSize = 0
                if (isSelectAll) {
                    (0 until largeFileData.size).forEach {
                        selectedFiles.add(it)
                        totalCleanSize += largeFileData[it].fileSize
                    }
                } else {
                    selectedFiles.clear()
                }
                updateCheckAll()
                updateBtnClean()
                // Redraws all rows so that their checkboxes follow the shared set.
                adapter.notifyDataSetChanged()
            }

            requireView().findViewById<Button>(R.id.btnClean)!!.setOnClickListener {
                Tracker.onClick(it)
                val clickContext = this@LargeFileTypeInfoFragment.context
                        ?: throw NullPointerException(CleanerStringDecoder.decode(""))
                // Files are deleted only through the positive button; cancel just closes the
                // dialog.
                AlertDialog.Builder(clickContext).setTitle(2131886351)
                        .setMessage(2131886957)
                        .setPositiveButton(
                                getString(2131886350)
                        ) { dialog, which ->
                            Tracker.onClick(dialog, which)
                            // Subscribing on the main thread runs cleanSelectedFiles there, which
                            // it needs because it updates views.
                            Observable.create<Any> {
                                cleanSelectedFiles()
                            }.subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                        }
                        .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                            Tracker.onClick(dialog, which)
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                // The event name depends on the type and is reported on every press of the button,
                // whether or not the dialog is confirmed.
                val clickButton = when (type) {
                    0 -> CleanerStringDecoder.decode("")
                    1 -> CleanerStringDecoder.decode("")
                    2 -> CleanerStringDecoder.decode("")
                    3 -> CleanerStringDecoder.decode("")
                    4 -> CleanerStringDecoder.decode("")
                    else -> CleanerStringDecoder.decode("")
                }
                StatisticsReporter.onNamedEvent(
                        clickContext,
                        clickButton
                )
            }
        } ?: throw NullPointerException(CleanerStringDecoder.decode(""))
    }

    private fun refreshSizeData() {
        // splitSize gives the number and the unit as separate pieces for the two text views.
        val sizeInfo = SizeFormatter.splitSize(totalTypeSize)
        requireView().findViewById<TextView>(R.id.tvFileSizeNumber)!!.text = sizeInfo[0]
        requireView().findViewById<TextView>(R.id.tvFileSizeUnit)!!.text = sizeInfo[1]
        val totalSizeStr = SizeFormatter.formatSize(totalSize)
        requireView().findViewById<TextView>(R.id.tvTotalSize)!!.text =
                String.format(
                        getString(2131886525),
                        totalSizeStr
                )
    }

    private fun resetCleanData() {
        totalCleanSize = 0
        selectedFiles.clear()
        isSelectAll = false
    }

    private fun showCleanResultActivity(cleanInfo: String) {
        // The result screen is started only while PackageUtils does not report the activity as
        // gone.
        if (!PackageUtils.isActivityGone(activity)) {
            Intent(activity, CleanResultActivity::class.java).apply {
                putExtra(CleanerStringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_LARGE_FILE)
                putExtra(CleanerStringDecoder.decode(""), cleanInfo)
            }.also {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
                startActivity(it)
            }
        }
    }

    private fun updateBtnClean() {
        requireView().findViewById<Button>(R.id.btnClean)!!.text =
                getString(
                        2131886519,
                        SizeFormatter.formatSize(totalCleanSize)
                )
        // With nothing selected the button is disabled, so the delete dialog cannot open on an
        // empty selection.
        requireView().findViewById<Button>(R.id.btnClean)!!.isEnabled = totalCleanSize > 0
    }

    private fun updateCheckAll() {
        requireView().findViewById<AppCompatCheckBox>(R.id.ivCheckAll)!!.isChecked = isSelectAll
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(2131558564, container, false)
    }

    override fun onLargeFileViewClick(file: BaseLargeFile) {
        // With no fragment manager, the click shows nothing.
        LargeFileDetailDialog.newInstance(file).show(fragmentManager ?: return, TAG)
    }

    override fun onSelectChange(selected: Boolean, pos: Int) {
        if (selected) {
            // Adds or subtracts the size of the row at pos. For example, ticking files of 40 MB
            // and 10 MB and then unticking the 40 MB one leaves 10 MB.
            totalCleanSize += largeFileData[pos].fileSize
        } else {
            totalCleanSize -= largeFileData[pos].fileSize
        }
        updateBtnClean()
        // The select-all flag is cleared only once the set is empty, not when a single row is
        // unticked.
        if (selectedFiles.isEmpty()) {
            isSelectAll = false
            updateCheckAll()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because the observer calls adapter.updateData and the adapter
        // is lateinit.
        initView(view)
        initLargeFileData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each lifecycle callback is passed to Tracker before the call to super.
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
