/*
 * Shows a non-cancelable dialog whose only button, tvCancel, has no click handler while a
 * countdown runs. The countdown length comes from RemoteConfig, and the button label shows the
 * seconds left. When the countdown finishes, a remote boolean decides the outcome: either the
 * listener's cancel() is called and the dialog closes by itself, or enableOkButton restyles the
 * button and makes it clickable. A delay of zero or less skips the countdown and enables the
 * button at once. Every path that closes the dialog calls cancel() first, then
 * dismissAllowingStateLoss.
 */
package com.belnofen.cleaner.ui.largefile

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.R
import com.belnofen.cleaner.utils.DrawableUtils
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class StoragePermissionDialog : DialogFragment() {
    private var mCountDownTimer: CountDownTimer? = null
    private var storagePermissionListener: StoragePermissionListener? = null
    private val mainScope: CoroutineScope = MainScope()

    companion object {
        fun newInstance(): StoragePermissionDialog {
            return StoragePermissionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2131952006)
        // Back presses and outside taps cannot close it, so it closes only through the button or
        // the automatic path in onFinish.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return activity?.layoutInflater?.inflate(2131558553, null)
    }

    override fun onResume() {
        super.onResume()
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = layoutParams
    }

    @SuppressLint("")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val delayMillis = RemoteConfig.getDelayMillis()
        // Ticks arrive about once per 1000 ms. The label and finish handlers touch views only
        // while the host activity is still present.
        mCountDownTimer = object : CountDownTimer(delayMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!PackageUtils.isActivityGone(activity)) {
                    // The seconds value uses integer division. For example, 4600 ms remaining
                    // shows the ok string followed by "(4)".
                    requireView().findViewById<TextView>(R.id.tvCancel)!!
                        .text = getString(R.string.ok) + "(" + millisUntilFinished / 1000 + ")"
                }

            }

            override fun onFinish() {
                if (!PackageUtils.isActivityGone(activity)) {
                    // When true, the dialog behaves as if the user had tapped the enabled button.
                    // When false, the user must tap it.
                    if (RemoteConfig.getBooleanValue()) {
                        storagePermissionListener?.cancel()
                        dismissAllowingStateLoss()
                    } else {
                        enableOkButton()
                    }
                }
            }
        }
        // With a delay of zero or less, the timer is never started, so onTick and onFinish never
        // run and the button is enabled directly.
        if (delayMillis > 0) {
            mCountDownTimer?.start()
        } else {
            enableOkButton()
        }
    }

    /**
     * Gives tvCancel a rounded gradient background with radius 28 on each of the four corners. It
     * then replaces the countdown label with the plain ok string and installs the only click
     * handler the button gets.
     */
    fun enableOkButton() {
        DrawableUtils.setRoundedGradientBackground(
            activity,
            view?.findViewById(R.id.tvCancel),
            intArrayOf(28, 28, 28, 28),
            2131099758,
            2131099757,
            true,
            2131100012
        )
        requireView().findViewById<TextView>(R.id.tvCancel)!!.text = getString(R.string.ok)
        requireView().findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            Tracker.onClick(it)
            // The listener is notified before the dialog closes, matching the automatic path in
            // onFinish.
            storagePermissionListener?.cancel()
            dismissAllowingStateLoss()
        }
    }

    /**
     * When the host activity is still present, closing the dialog this way also stops the
     * countdown, so no later tick or onFinish runs against the dismissed dialog.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (!PackageUtils.isActivityGone(activity)) {
            mCountDownTimer?.cancel()
        }
    }

    /**
     * Must be set before the countdown ends or the button is tapped for cancel() to reach anyone.
     */
    fun setStoragePermissionListener(storagePermissionListener: StoragePermissionListener) {
        this.storagePermissionListener = storagePermissionListener
    }

    interface StoragePermissionListener {
        fun cancel()
    }
}
