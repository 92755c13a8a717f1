/*
 * Shows and edits the automatic cleaning settings: a scan interval in hours, a least amount of
 * rubbish, an on/off switch and a reminder switch, all held in AppPreferences. Each seek bar
 * position is a level index that the companion maps turn into a stored value; for example, level 3
 * of the interval map is 168 hours. initViews runs once the view exists, restores the saved values
 * into the widgets and then attaches listeners. Seek bar moves are written at once only while the
 * global switch preference is on, and turning the open switch on saves the values held in the two
 * mCur fields together with the reminder state.
 */
package com.belnofen.cleaner.vip.autoclean.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autoclean.util.VipScanUtil
import com.belnofen.cleaner.vip.util.BubbleSeekBar

class CleanSettingFragment : Fragment() {

    companion object {
        /**
         * Level index to scan interval in hours; the keys are the seek bar positions, so positions
         * 0 to 3 give 24, 48, 72 and 168.
         */
        private val cleanScanIntervalHashMap = hashMapOf(0 to 24, 1 to 48, 2 to 72, 3 to 168)
        /**
         * Level index to least rubbish amount; positions 0 to 4 give 0, 50, 100, 150 and 250.
         */
        private val cleanLeastHashMap = hashMapOf(0 to 0, 1 to 50, 2 to 100, 3 to 150, 4 to 250)
        private val TAG = CleanSettingFragment::class.java.simpleName
        /**
         * Hands out the map itself, not a copy, so any change a caller makes also changes the
         * labels and levels used here.
         */
        fun getCleanScanIntervalHashMap(): HashMap<Int, Int> {
            return cleanScanIntervalHashMap
        }

        fun getCleanLeastHashMap(): HashMap<Int, Int> {
            return cleanLeastHashMap
        }
    }

    /**
     * Latest interval chosen, 24 until initViews reads the stored one; it is kept while the switch
     * is off so it can be saved when the switch turns on.
     */
    private var mCurScanIntervalValue = cleanScanIntervalHashMap[0]!!
    private var mCurScanDataValue = cleanLeastHashMap[0]!!

    /**
     * Hides the top view while auto cleaning is on and shows it while it is off; it needs the view
     * created, since requireView throws otherwise.
     */
    private fun freshTopView(hidden: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.top_view)!!.visibility =
                if (hidden) View.GONE else View.VISIBLE
    }

    private fun initViews() {
        val scanIntervalSeekBar: BubbleSeekBar? = requireView().findViewById(R.id.scanIntervalSeekBar)
        // Labels each level from the map entries: 168 hours gives 168 / 168 = 1 followed by the
        // week string, while 72 gives 72 / 168 = 0, so it reads 72 followed by the hour string.
        scanIntervalSeekBar?.setCustomSectionTextArray { sectionCount: Int, array: SparseArray<String> ->
            array.clear()
            for (entry in cleanScanIntervalHashMap.entries) {
                val text = if (entry.value / 168 >= 1) (entry.value / 168).toString() + getString(
                    R.string.week) else entry.value.toString() + getString(R.string.hour)
                array.put(entry.key, text)
            }
            return@setCustomSectionTextArray array
        }

        val clearLeastSeekBar: BubbleSeekBar? = requireView().findViewById(R.id.clearLeastSeekBar)
        clearLeastSeekBar?.setCustomSectionTextArray { sectionCount: Int, array: SparseArray<String> ->
            array.clear()
            for (entry in cleanLeastHashMap.entries) {
                val text = entry.value.toString() + getString(R.string.hour)
                // Each level is labelled with its amount followed by the rubbish string.
                array.put(entry.key, entry.value.toString() + getString(R.string.rubbish))
            }
            return@setCustomSectionTextArray array
        }

        // Restores the stored interval, or 24 hours when none is stored, and moves the seek bar to
        // the level that VipScanUtil finds for that value.
        val scanInterval = AppPreferences.getInstance().getIntOrDefault(
            CleanerStringDecoder.decode(""), cleanScanIntervalHashMap[0]!!)
        mCurScanIntervalValue = scanInterval
        requireView().findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar)!!.setProgress(
            VipScanUtil.getLevelForValue(cleanScanIntervalHashMap, scanInterval).toFloat())
        refreshScanIntervalSeekBarView(scanInterval)

        val cleanLeast = AppPreferences.getInstance()
            .getIntOrDefault(CleanerStringDecoder.decode(""), cleanLeastHashMap[0]!!)
        mCurScanDataValue = cleanLeast
        requireView().findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar)!!.setProgress(
            VipScanUtil.getLevelForValue(cleanLeastHashMap, cleanLeast).toFloat())
        requireView().findViewById<TextView>(R.id.clearAtLeastDes)!!.text =
                String.format(getString(R.string.clear_at_least), cleanLeast)


        // Listeners are attached only after the restored progress has been set above.
        requireView().findViewById<BubbleSeekBar>(R.id.scanIntervalSeekBar)!!
            .setOnProgressChangedListener(
                object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int,
                                   progressFloat: Float, fromUser: Boolean) {
                        // The position is turned back into a map value, and the description text
                        // follows every move whatever the switch state.
                        mCurScanIntervalValue = VipScanUtil.getLevelValue(cleanScanIntervalHashMap,
                            progress)
                        refreshScanIntervalSeekBarView(mCurScanIntervalValue)
                        //全局开关打开状态下，seekbar的变化立马改变设置
                        if (AppPreferences.getInstance()
                                .getBooleanOrDefault(CleanerStringDecoder.decode(""), false)) {
                            AppPreferences.getInstance().putIntApply(CleanerStringDecoder.decode(""),
                                mCurScanIntervalValue)
                        }
                    }
                })

        requireView().findViewById<BubbleSeekBar>(R.id.clearLeastSeekBar)!!
            .setOnProgressChangedListener(
                object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int,
                                   progressFloat: Float, fromUser: Boolean) {
                        mCurScanDataValue = VipScanUtil.getLevelValue(cleanLeastHashMap, progress)
                        requireView().findViewById<TextView>(R.id.clearAtLeastDes)!!.text =
                                String.format(getString(R.string.clear_at_least), mCurScanDataValue)
                        //全局开关打开状态下，seekbar的变化立马改变设置
                        if (AppPreferences.getInstance()
                                .getBooleanOrDefault(CleanerStringDecoder.decode(""), false)) {
                            AppPreferences.getInstance().putIntApply(CleanerStringDecoder.decode(""),
                                mCurScanDataValue)
                        }
                    }
                })

        // Both switches start from stored flags; the top view then takes its state from the open
        // switch.
        requireView().findViewById<Switch>(R.id.openSwitchBtn)!!.isChecked =
                (AppPreferences.getInstance()
                    .getBooleanOrDefault(CleanerStringDecoder.decode(""), false))

        requireView().findViewById<Switch>(R.id.remindSwitchBtn)!!.isChecked =
                (AppPreferences.getInstance().getBoolean(CleanerStringDecoder.decode("")))

        freshTopView(requireView().findViewById<Switch>(R.id.openSwitchBtn)!!.isChecked)

        requireView().findViewById<Switch>(R.id.openSwitchBtn)!!.setOnCheckedChangeListener { buttonView,
            isChecked ->
            Tracker.onCheckedChanged(buttonView, isChecked)
            // Turning on saves the interval and least amount chosen while the switch was off, plus
            // the reminder switch state, before the on flag itself. Turning off writes only the
            // flag and leaves the saved values as they were.
            if (isChecked) {
                //打开后当前选择的保存着
                AppPreferences.getInstance()
                    .putIntApply(CleanerStringDecoder.decode(""), mCurScanIntervalValue)
                AppPreferences.getInstance()
                    .putIntApply(CleanerStringDecoder.decode(""), mCurScanDataValue)
                AppPreferences.getInstance().putBooleanApply(CleanerStringDecoder.decode(""),
                    requireView().findViewById<Switch>(R.id.remindSwitchBtn)!!.isChecked)

                // 添加引导用户开启智能清理扫描计时
                VipScanUtil.recordFirstScanTime()

                //报文打点
                StatisticsReporter.onEvent(activity, CleanerStringDecoder.decode(""))
            }
            AppPreferences.getInstance()
                .putBooleanApply(CleanerStringDecoder.decode(""), isChecked)
            freshTopView(isChecked)
        }

        // The reminder choice is stored only while the global switch preference is on; otherwise
        // it stays in the switch alone until the open switch is turned on, which copies it.
        requireView().findViewById<Switch>(R.id.remindSwitchBtn)!!
            .setOnCheckedChangeListener { buttonView, isChecked ->
                Tracker.onCheckedChanged(buttonView, isChecked)
                val globalSwitch = AppPreferences.getInstance()
                    .getBooleanOrDefault(CleanerStringDecoder.decode(""), false)
                if (globalSwitch) {
                    AppPreferences.getInstance().putBooleanApply(
                        CleanerStringDecoder.decode(""), isChecked)
                }
            }
    }

    /**
     * Integer division picks the unit: 168 / 24 / 7 = 1 shows one week, while 72 / 24 / 7 = 0
     * falls back to 72 hours. A value such as 200 would also show one week, dropping the
     * remainder.
     */
    private fun refreshScanIntervalSeekBarView(scanValue: Int) {
        val week = scanValue / 24 / 7
        if (week >= 1) {
            requireView().findViewById<TextView>(R.id.scanIntervalDesc)!!.text =
                String.format(getString(R.string.scan_weeks_once), week)
        } else {
            requireView().findViewById<TextView>(R.id.scanIntervalDesc)!!.text =
                String.format(getString(R.string.scan_hours_once), scanValue)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_clean_setting, container, false)
    }

    /**
     * initViews runs here rather than in onCreateView because it reaches every widget through
     * requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Each of the four overrides from here on reports to Tracker before calling super, with no
     * other behavior of its own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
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
