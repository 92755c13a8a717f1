/*
 * Shows a top-anchored reminder window whose layout, texts, button style and image are all chosen
 * from the "intent_goto" extra. onCreate reads that extra before inflating the layout. initView
 * then fills the views, logs show, cancel and click events, and loads the body text off the main
 * thread. The go button forwards a shortened type to the router's target activity. Both buttons
 * close the window.
 */
package com.android.remind.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.remind.R
import com.android.remind.helper.ActivityRouter
import com.android.remind.helper.RemindNotifier
import com.android.remind.helper.StatReporter
import com.android.remind.util.AppInfoUtil
import com.android.remind.util.ScreenUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRemindBaseActivity : BaseAppCompatActivity() {
  /**
   * Cancelled in onDestroy, so a body-text load still running on IO never resumes to write into a
   * destroyed activity's views.
   */
  private val mainScope = MainScope()
  /**
   * Replaced in initData whenever the activity has an intent; a missing extra becomes the text
   * "null", not this default.
   */
  private var mTypeEvent = "boost"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before setContentView because getLayoutId picks the layout from mTypeEvent.
    initData()
    setContentView(getLayoutId())

    val wl: WindowManager.LayoutParams = window.attributes
    wl.gravity = Gravity.TOP
    wl.width = ScreenUtil.getScreenWidth(this)
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    window.attributes = wl
    // Lets touches outside this window reach the windows behind it instead of being consumed here.
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    initView()
  }

  override fun onDestroy() {
    super.onDestroy()
    mainScope.cancel()
  }

  /**
   * Back is swallowed, so the window closes only through closeBtn or goBtn.
   */
  @Suppress("EmptyFunctionBlock")
  override fun onBackPressed() {
    // 禁止返回
  }

  private fun getLayoutId(): Int {
    // The two _Top events share one layout and the ten app names share another; any other value,
    // including "null", gets the push layout.
    return when (mTypeEvent) {
      "Boost_Top" -> {
        R.layout.act_scene_cooler_and_boost
      }
      "Cooler_Top" -> {
        R.layout.act_scene_cooler_and_boost
      }
      "Facebook",
      "Messenger",
      "WhatsApp",
      "Instagram",
      "Snapchat",
      "TikTok",
      "Youtube",
      "WeChat",
      "Twitter",
      "Line" -> {
        R.layout.act_scene_app_clear
      }
      else -> {
        R.layout.act_scene_push
      }
    }
  }

  private fun initData() {
    intent?.apply {
      mTypeEvent = getStringExtra("intent_goto").toString()
    }
  }

  private fun initView() {
    mainScope.launch {
      StatReporter.reportEvent(applicationContext, "function_remind_show", mTypeEvent)
      findViewById<TextView>(R.id.titleTv)!!.text = RemindNotifier.getTitle(applicationContext, mTypeEvent)
      findViewById<TextView>(R.id.goBtn)!!.text = RemindNotifier.getButtonText(applicationContext, mTypeEvent)
      findViewById<TextView>(R.id.goBtn)!!.setBackgroundResource(RemindNotifier.getButtonBackground(mTypeEvent))
      findViewById<TextView>(R.id.goBtn)!!.setTextColor(RemindNotifier.getButtonTextColor(applicationContext, mTypeEvent))
      findViewById<ImageView>(R.id.iconBg)!!.setImageBitmap(RemindNotifier.getSceneBitmap(applicationContext, mTypeEvent))
      findViewById<ImageView>(R.id.closeBtn)!!.setOnClickListener {
        StatReporter.reportEvent(applicationContext, "function_remind_cancel", mTypeEvent)
        finish()
      }
      findViewById<TextView>(R.id.goBtn)!!.setOnClickListener {
        StatReporter.reportEvent(applicationContext, "function_remind_click", mTypeEvent)
        if (!AppInfoUtil.isActivityDestroyed(this@OCRemindBaseActivity)) {
          // Nothing starts without a router target, but the window still finishes either way.
          if(ActivityRouter.getTargetActivity() != null){
            val typeEntry = parseTypeEvent()
            val intent = Intent()
            intent.putExtra("intent_goto", typeEntry)
            var target: Class<*>? = ActivityRouter.getTargetActivity()
            if (target != null) {
              intent.setClass(this@OCRemindBaseActivity, target)
            }
            // Both extras carry the same value from parseTypeEvent.
            intent.putExtra("entry_point", typeEntry)
            startActivity(intent)
          }
          finish()
        }
      }
      // Body text is fetched on IO after the other views are filled, so contentTv keeps its
      // inflated text until the result arrives and is parsed as HTML.
      val content = withContext(Dispatchers.IO) {
        RemindNotifier.getContentText(applicationContext, mTypeEvent)
      }
      findViewById<TextView>(R.id.contentTv)!!.text = Html.fromHtml(content)
    }
  }

  private fun parseTypeEvent(): String {
    // Only the two _Top events are shortened, e.g. "Boost_Top" to "Boost"; app names such as
    // "WhatsApp" pass through unchanged.
    return when (mTypeEvent) {
      "Boost_Top" -> {
        "Boost"
      }
      "Cooler_Top" -> {
        "Cooler"
      }
      else -> {
        mTypeEvent
      }
    }
  }
}
