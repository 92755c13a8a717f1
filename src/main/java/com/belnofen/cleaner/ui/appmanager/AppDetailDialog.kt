/*
 * Shows a fixed-size dialog with one installed app's icon, version, name, date and size, plus a
 * cancel button and a button that launches the app. All shown values come from the fragment
 * arguments, looked up by the decoded key constants, and the icon is resolved from the package
 * name through PackageManager. onCreateView inflates the layout from the host activity,
 * onViewCreated fills the views and wires the buttons, and onResume resizes the dialog window each
 * time the dialog returns to the foreground.
 */
package com.belnofen.cleaner.ui.appmanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.utils.DeviceUtils

class AppDetailDialog : DialogFragment() {

    companion object {
        /**
         * Argument keys; the code that creates the dialog must store its values under these same
         * keys, since they are only read here.
         */
        private val EXTRA_APP_VERSION = CleanerStringDecoder.decode("")
        private val EXTRA_APP_NAME = CleanerStringDecoder.decode("")
        private val EXTRA_APP_DATE = CleanerStringDecoder.decode("")
        private val EXTRA_APP_SIZE = CleanerStringDecoder.decode("")
        private val EXTRA_APP_PACKAGE = CleanerStringDecoder.decode("")

        private val TAG = AppDetailDialog::class.java.simpleName
    }

    /**
     * Must run while the fragment is attached, because context!! throws otherwise; it returns null
     * when the package is not installed.
     */
    fun getIconDrawable(pkgName: String): Drawable? {
        var icon: Drawable? = null
        var manager: PackageManager? = null
        var appInfo: ApplicationInfo?
        try {
            manager = context!!.applicationContext.getPackageManager()
            appInfo = manager!!.getApplicationInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            appInfo = null
        }

        // The icon is fetched only when both the manager and the application info were obtained.
        if (manager != null && appInfo != null) {
            icon = manager.getApplicationIcon(appInfo)
        }
        return icon
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title bar, and the custom style sets the window
        // theme.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.DialogScaleMoveFadeStyle
        )
        setCancelable(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View? = null
        val activity = getActivity()
        // Inflating with a null parent ignores the root's layout params, so the size is set in
        // onResume instead; with no activity a null view is returned and onViewCreated is not
        // called.
        if (activity != null && activity.getLayoutInflater() != null) {
            view = activity.getLayoutInflater().inflate(R.layout.dialog_app_detail_info, null)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the 280 by 248 dp size, converted to pixels by
        // DeviceUtils.dpToPx, is applied again after each return to the foreground.
        val attributes: WindowManager.LayoutParams = getDialog()!!.getWindow()!!.getAttributes()
        val widthPx = DeviceUtils.dpToPx(getContext(), 280f)
        val heightPx = DeviceUtils.dpToPx(getContext(), 248f)
        attributes.width = widthPx
        attributes.height = heightPx
        getDialog()!!.getWindow()!!.setAttributes(attributes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the package argument is missing, so that argument is required; the
        // other texts may be null and then show empty.
        val strPackageName = arguments?.getString(EXTRA_APP_PACKAGE) as String

        val appIcon = getView()!!.findViewById<ImageView>(R.id.iv_app_icon)!!
        appIcon.setImageDrawable(getIconDrawable(strPackageName))

        val appVer = getView()!!.findViewById<TextView>(R.id.tvVersion1)!!
        appVer.setText(arguments?.getString(EXTRA_APP_VERSION))

        val appName = getView()!!.findViewById<TextView>(R.id.tvFileName1)!!
        appName.setText(arguments?.getString(EXTRA_APP_NAME))

        val appDate = getView()!!.findViewById<TextView>(R.id.tvDate1)!!
        appDate.setText(arguments?.getString(EXTRA_APP_DATE))

        val appSize = getView()!!.findViewById<TextView>(R.id.tvAppSize)!!
        appSize.setText(arguments?.getString(EXTRA_APP_SIZE))

        val btnCancel = getView()!!.findViewById<TextView>(R.id.tvCancel1)!!
        // Each button first reports the click to Tracker, then performs its action.
        btnCancel.setOnClickListener(View.OnClickListener { v: View ->
            Tracker.onClick(v)
            dismiss()
        })

        val btnView = getView()!!.findViewById<TextView>(R.id.tvView1)!!
        btnView.setOnClickListener(View.OnClickListener { v: View ->
            Tracker.onClick(v)
            // Launches the package read above, passing the host activity, and then closes the
            // dialog.
            AppLauncher.launch(getActivity(), strPackageName)
            dismiss()
        })
    }
}
