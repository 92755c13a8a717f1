/*
 * Shows the details of one BaseLargeFile in a dialog. newInstance stores the file as a Parcelable
 * argument. onViewCreated reads it back, fills the date, size, path and name views, and wires two
 * buttons: one only dismisses, the other previews and then dismisses. onResume sets the window to
 * a fixed width in dp and wraps its height each time the dialog resumes.
 */
package com.belnofen.cleaner.ui.largefile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.utils.DeviceUtils
import com.belnofen.cleaner.utils.SizeFormatter
import java.text.DateFormat
import java.util.Date

class LargeFileDetailDialog : DialogFragment() {

    /**
     * Filled from the arguments in onViewCreated. It stays null when the argument is missing, and
     * then the views show empty, zero or epoch values.
     */
    private var largeFile: BaseLargeFile? = null

    companion object {
        private val EXTRA_LARGE_FILE = CleanerStringDecoder.decode("")
        private val TAG = LargeFileDetailDialog::class.java.simpleName

        fun newInstance(file: BaseLargeFile): LargeFileDetailDialog {
            val dialog = LargeFileDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable(CleanerStringDecoder.decode(""), file)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the title area and applies the given theme id to the dialog.
        setStyle(STYLE_NO_TITLE, 2131952006)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with a null root, so the layout's root size is not applied; onResume sizes the
        // window instead.
        return activity?.layoutInflater?.inflate(2131558548, null)
    }

    override fun onResume() {
        super.onResume()
        // The non-null assertions throw if the fragment is not shown as a dialog or its window is
        // not created.
        val dialogWindow = dialog!!.window!!
        val p: WindowManager.LayoutParams = dialogWindow.attributes
        p.width = DeviceUtils.dpToPx(context, 280f)
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = p
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, CleanerStringDecoder.decode(""))

        super.onViewCreated(view, savedInstanceState)
        largeFile = arguments?.getParcelable(EXTRA_LARGE_FILE)
        requireView().findViewById<TextView>(R.id.tvFileName)!!.text = largeFile?.ext
        requireView().findViewById<TextView>(R.id.tvDate)!!.text =
            DateFormat.getDateInstance().format(Date(largeFile?.modifyTime ?: 0L))
        requireView().findViewById<TextView>(R.id.tvSizeInfo)!!.text =
            SizeFormatter.formatSize(largeFile?.fileSize ?: 0L)
        requireView().findViewById<TextView>(R.id.tvPath)!!.text = largeFile?.path ?: ""
        requireView().findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            // Reports the click to the AppLog tracker before the dialog closes.
            Tracker.onClick(it)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvView)!!.setOnClickListener {
            Tracker.onClick(it)
            // The cast throws if context is null, for example after the fragment is detached.
            // dismiss runs only after preview returns.
            largeFile?.preview(context as Context)
            dismiss()
        }
    }
}
