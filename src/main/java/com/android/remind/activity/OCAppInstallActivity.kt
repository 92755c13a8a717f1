/*
 * Shows a centered, full-width reminder dialog after an app install, naming the app and offering a
 * scan action. onCreate sets up the window, then initData reads the entry tag from the intent and
 * reports a show event, and initView binds the views. The entry tag goes on every report and is
 * forwarded to the router's target activity. The close and action buttons each finish the dialog.
 */
package com.android.remind.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.android.remind.R
import com.android.remind.helper.ActivityRouter
import com.android.remind.helper.AppUninstallManager
import com.android.remind.helper.SettingsStore
import com.android.remind.helper.StatReporter
import com.android.remind.util.AppInfoUtil
import com.android.remind.util.ScreenUtil
import com.safedk.android.utils.Logger

/**
 * 安全检测
 */
class OCAppInstallActivity : BaseAppCompatActivity() {

    /**
     * Entry tag reported with each event; it stays empty only when there is no intent.
     */
    private var mTypeEvent = "";

    /**
     * Back presses are ignored, so only the close or action button dismisses the dialog.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_install_security)
        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ScreenUtil.getScreenWidth(this)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWindow.attributes = lp
        // Lets touches outside the dialog window reach the windows behind it.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        initData()
        initView()
    }

    private fun initData() {
        val intent = intent
        if (intent != null) {
            val goto: String? = intent.getStringExtra("intent_goto")
            // A missing extra becomes the text null here, not an empty string.
            mTypeEvent = "$goto"
        }
        StatReporter.reportEvent(applicationContext, "function_remind_show", mTypeEvent)
    }


    private fun initView() {
        val tvDesc = findViewById<TextView>(R.id.security_scan_content)!!
        // The description is HTML-formatted text with the label of the package held in
        // AppUninstallManager.TARGET_PACKAGE.
        tvDesc.text = Html.fromHtml( getString(R.string.app_install_security_desc, AppInfoUtil.getAppLabel(this, AppUninstallManager.TARGET_PACKAGE)))

        val ivClose = findViewById<ImageView>(R.id.close)!!
        ivClose.setOnClickListener {
            StatReporter.reportEvent(this, "function_remind_cancel", mTypeEvent)
            finish()
        }


        val tvAction = findViewById<TextView>(R.id.scan_now)!!
        tvAction.setOnClickListener {
            StatReporter.reportEvent(this, "function_remind_click", mTypeEvent)
            // With no target from the router, the click still reports the event and closes the
            // dialog without navigating.
            val targetActivity = ActivityRouter.getTargetActivity()
            if (targetActivity != null) {
                val intent = Intent(this, targetActivity)
                intent.putExtra("intent_goto", mTypeEvent)
                intent.putExtra("entry_point", mTypeEvent)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivitySafely(this@OCAppInstallActivity, intent)
            }
            finish()
        }

        val checkBox = findViewById<AppCompatCheckBox>(R.id.checkBox)!!
        // Checking the box stores false under UNINSTALL_TODAY_SHOW, and unchecking it stores true.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            SettingsStore.getInstance().putBoolean("UNINSTALL_TODAY_SHOW", !isChecked)
        }
    }

    companion object {
        @JvmStatic
        fun startActivitySafely(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

}
