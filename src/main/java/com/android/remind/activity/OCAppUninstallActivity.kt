/*
 * Shows a centered, full-width reminder dialog after an app removal, quoting a formatted memory
 * size and offering a clean action. onCreate sets up the window, initData reads the entry tag and
 * reports a show event, and initView binds the views. The tag goes on each report and onto the
 * intent for the router's target activity. Both buttons finish the dialog.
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
import com.android.remind.helper.SettingsStore
import com.android.remind.helper.StatReporter
import com.android.remind.model.MemoryStats
import com.android.remind.util.ScreenUtil
import com.android.remind.util.SizeFormatUtil
import com.safedk.android.utils.Logger

class OCAppUninstallActivity : BaseAppCompatActivity() {

    /**
     * Entry tag for events; it is left empty only if the activity has no intent.
     */
    private var mTypeEvent = "";

    /**
     * Ignoring back leaves the close and action buttons as the only ways out.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_remove_junk)
        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ScreenUtil.getScreenWidth(this)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWindow.attributes = lp
        // Outside touches pass through to windows behind the dialog.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        initData()
        initView()
    }

    private fun initData() {
        val intent = intent
        if (intent != null) {
            val goto: String? = intent.getStringExtra("intent_goto")
            // An absent intent_goto extra yields the literal text null.
            mTypeEvent = "$goto"
        }
        StatReporter.reportEvent(applicationContext, "function_remind_show", mTypeEvent)
    }


    private fun initView() {
        val tvDesc = findViewById<TextView>(R.id.clean_content)!!
        // The size shown is the MemoryStats threshold for this context, formatted by
        // SizeFormatUtil.formatSize.
        tvDesc.text = Html.fromHtml( getString(R.string.app_remove_clean_desc, SizeFormatUtil.formatSize(MemoryStats.instance.getMemoryThreshold(this))))

        val ivClose = findViewById<ImageView>(R.id.close)!!
        ivClose.setOnClickListener {
            StatReporter.reportEvent(this, "function_remind_cancel", mTypeEvent)
            finish()
        }


        val tvAction = findViewById<TextView>(R.id.clean_now)!!
        tvAction.setOnClickListener {
            StatReporter.reportEvent(this, "function_remind_click", mTypeEvent)
            // If the router has no target, the click only reports the event and closes.
            if( ActivityRouter.getTargetActivity() != null) {
                val intent = Intent(this, ActivityRouter.getTargetActivity())
                intent.putExtra("intent_goto", mTypeEvent)
                intent.putExtra("entry_point", mTypeEvent)
                // With SINGLE_TOP, an instance of the target already at the top of its task
                // receives the intent instead of a new one being created.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivitySafely(this@OCAppUninstallActivity, intent)
            }
            finish()
        }

        val checkBox = findViewById<AppCompatCheckBox>(R.id.checkBox)!!
        // The stored flag is the inverse of the box: a checked box writes false to
        // UNINSTALL_TODAY_SHOW.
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
