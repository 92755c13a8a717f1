/*
 * Shows a cancelable confirmation dialog that is 280 dp wide. Its tvCancel button only closes the
 * dialog. Its tvStop button first calls stop() on the listener registered through
 * setScanningRemindListener and then closes the dialog. If no listener has been set, tvStop simply
 * closes it.
 */
package com.belnofen.cleaner.ui.largefile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.R
import com.belnofen.cleaner.utils.DeviceUtils

class ScanningRemindDialog : DialogFragment() {
    /**
     * Stays null until setScanningRemindListener is called, so a listener registered after a tap
     * is never notified of that tap.
     */
    private var scanningRemindListener: ScanningRemindListener? = null

    companion object {
        fun newInstance(): ScanningRemindDialog {
            return ScanningRemindDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2131952006)
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return activity?.layoutInflater?.inflate(2131558549, null)
    }

    override fun onResume() {
        super.onResume()
        // The dialog window is resized when the fragment resumes. Converting 280 dp to pixels
        // keeps the dialog's physical width the same across screen densities.
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = DeviceUtils.dpToPx(context, 280f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvStop)!!.setOnClickListener {
            Tracker.onClick(it)
            // The listener runs before dismiss(), so it hears about the stop while the dialog is
            // still showing.
            scanningRemindListener?.stop()
            dismiss()
        }
    }

    fun setScanningRemindListener(scanningRemindListener: ScanningRemindListener) {
        this.scanningRemindListener = scanningRemindListener
    }

    interface ScanningRemindListener {
        fun stop()
    }
}
