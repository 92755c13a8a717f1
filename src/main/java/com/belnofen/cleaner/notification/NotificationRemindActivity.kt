/*
 * Shows seven switches that control notification reminders stored in NotificationPrefs: one master
 * switch and six per-scene switches. updateInfo reads or writes every key in sceneList on the IO
 * dispatcher. It then sets the switches by index on the main thread. Turning the master switch on
 * writes all keys on; turning it off first asks for confirmation in a dialog. Each scene switch
 * writes its own key or keys, and turning a scene on also forces the master switch on. mainScope
 * is cancelled in onDestroy.
 */
package com.belnofen.cleaner.notification

import android.os.Bundle
import android.view.MenuItem
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.base.BaseActivity
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationRemindActivity : BaseActivity() {

    /**
     * Cancelling this scope in onDestroy stops a pending updateInfo before it can set switches on
     * a destroyed screen.
     */
    private val mainScope: CoroutineScope = MainScope()

    /**
     * The order must match swButtonList in updateInfo, because values are paired by index; index 0
     * is the master key.
     */
    private val sceneList : ArrayList<String> = arrayListOf(
        NotificationPrefs.getKeyPrefix(),
        CleanerStringDecoder.decode(""),
        CleanerStringDecoder.decode(""),
        CleanerStringDecoder.decode(""),
        CleanerStringDecoder.decode(""),
        CleanerStringDecoder.decode(""),
        CleanerStringDecoder.decode("")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_remind)
        StatisticsReporter.onEvent(this, CleanerStringDecoder.decode(""))
        initView()
    }

    private fun initView() {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = resources.getString(R.string.string_notification_remind_title)
        // updateInfo suspends on the IO dispatcher, so the switch states are applied after the
        // listeners below are attached. A change made then runs the scene listeners, which have no
        // isPressed check.
        updateInfo()

        val allRemindBtn = findViewById<Switch>(R.id.all_remind_btn)!!

        allRemindBtn.setOnCheckedChangeListener { button, enabled ->
            Tracker.onCheckedChanged(button, enabled)
            // Only user taps get past this check. Changes made from code, such as in updateInfo,
            // the dialog's cancel button or updateSceneNotification, are ignored here.
            if (button.isPressed) {
                if (enabled) {
                    updateNotificationAllRemind(enabled)
                } else {
                    // The switch already shows off while the dialog is open; the prefs change only
                    // if the user confirms.
                    notificationCloseDialog()
                }
            }
        }

        findViewById<Switch>(R.id.cup_remind_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.boost_remind_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.junk_remind_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
            // The junk switch writes two scene keys with the same value.
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.security_install_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.battery_remind_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(R.id.charge_remind_btn)!!.setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(CleanerStringDecoder.decode(""), isChecked)
        }

    }

    private fun notificationCloseDialog() {
        // The dialog cannot be dismissed without a button, so the switch is either restored or the
        // prefs are updated.
        AlertDialog.Builder(this).setCancelable(false).setIcon(R.mipmap.pic_exit)
            .setTitle(R.string.string_notification_remind_close_dialog)
            .setMessage(R.string.string_notification_remind_close_tips)
            .setPositiveButton(R.string.app_protocol_commit) { dialog, which ->
                Tracker.onClick(dialog, which)
                updateNotificationAllRemind(false)
                dialog!!.dismiss()
            }.setNegativeButton(R.string.appbase_cmn_cancel) { dialog, which ->
                Tracker.onClick(dialog, which)
                val allRemindBtn = findViewById<Switch>(R.id.all_remind_btn)!!
                // After the tap the switch is off, so negating it turns it back on. The listener
                // ignores this change because the switch is not pressed.
                allRemindBtn.isChecked = !findViewById<Switch>(R.id.all_remind_btn)!!.isChecked
                dialog!!.dismiss()
            }.create().show()
    }

    /**
     * With the default typeStr the keys are only read. Passing the master key instead writes
     * `open` to every key, master included, and shows that value on all switches.
     */
    private fun updateInfo(typeStr: String = "", open: Boolean = false) {
        val swButtonList = arrayListOf<Switch?>(
            findViewById(R.id.all_remind_btn),
            findViewById(R.id.cup_remind_btn),
            findViewById(R.id.boost_remind_btn),
            findViewById(R.id.junk_remind_btn),
            findViewById(R.id.security_install_btn),
            findViewById(R.id.battery_remind_btn),
            findViewById(R.id.charge_remind_btn)
        )

        // checkList is filled on the IO thread and read only after withContext returns, so it is
        // complete before the loop runs.
        val checkList: ArrayList<Boolean> = ArrayList()
        mainScope.launch(
            block = {
                withContext(context = Dispatchers.IO, block = {
                    sceneList.forEach {
                        // typeStr is the same for every element, so either all keys are written or
                        // all are read.
                        if (typeStr == NotificationPrefs.getKeyPrefix()) {
                            checkList.add(open)
                            NotificationPrefs.setEnabled(it, open)
                        } else {
                            checkList.add(NotificationPrefs.isEnabled(it))
                        }
                    }
                })
                for ((index, isChecked) in checkList.withIndex()) {
                    swButtonList[index]?.isChecked = isChecked
                }
            })
    }

    private fun updateNotificationAllRemind(isEnable: Boolean) {
        // The master key is set true here even when isEnable is false. updateInfo then writes
        // isEnable to every sceneList key, master included, on the IO dispatcher.
        NotificationPrefs.setEnabled(NotificationPrefs.getKeyPrefix(), true)
        updateInfo(NotificationPrefs.getKeyPrefix(), isEnable)
        StatisticsReporter.onEventWithLabel(this, CleanerStringDecoder.decode(""), isEnable.toString())
    }

    private fun updateSceneNotification(type: String, isChecked: Boolean) {
        // The event name is the decoded prefix joined with the scene type, and the label is "true"
        // or "false".
        StatisticsReporter.onEventWithLabel(
            this,
            CleanerStringDecoder.decode("") + type,
            isChecked.toString()
        )

        NotificationPrefs.setEnabled(type, isChecked)

        // Only turning a scene on affects the master switch; turning one off leaves it unchanged.
        // Setting the master switch from code does not trigger its handler because of the
        // isPressed check.
        if (isChecked) {
            findViewById<Switch>(R.id.all_remind_btn)!!.isChecked = true
            NotificationPrefs.setEnabled(NotificationPrefs.getKeyPrefix(), true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This handles the up arrow enabled in initView, and only when the activity is not already
        // finishing.
        if (item.itemId == android.R.id.home && !isFinishing) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
