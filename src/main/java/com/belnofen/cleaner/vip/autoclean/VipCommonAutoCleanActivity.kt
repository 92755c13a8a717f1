/*
 * Hosts a two-tab screen that shows either an automatic cleaning setup or an automatic security
 * scan setup, chosen from a string extra in the launching intent. onCreate runs initData first,
 * which fills the title, description, icon, fragment list and tab-title list. It then runs
 * initView, which wires those values into a ViewPager and a MagicIndicator tab strip. Both lists
 * are filled in the same order, so tab i labels fragment i. initData must run before initView
 * because the view setup reads what initData stored.
 */
package com.belnofen.cleaner.vip.autoclean

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.base.ToolBarActivity
import com.belnofen.cleaner.utils.DeviceUtils
import com.belnofen.cleaner.utils.StatusBarUtils
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autoclean.adapter.AutoCleanPagerAdapter
import com.belnofen.cleaner.vip.autoclean.fragment.CleanReportFragment
import com.belnofen.cleaner.vip.autoclean.fragment.CleanSettingFragment
import com.belnofen.cleaner.vip.autosecurity.fragment.SecuritySettingFragment
import com.belnofen.cleaner.vip.autosecurity.fragment.VirusReportFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VipCommonAutoCleanActivity : ToolBarActivity() {

    companion object {
        @JvmField
        val TYPE_AUTO_SCAN = CleanerStringDecoder.decode("")
    }

    /**
     * Mode value; it keeps its starting value when the intent lacks the extra, since the elvis
     * falls back to the current value.
     */
    private var mAutoScanType: String = CleanerStringDecoder.decode("")
    /**
     * Pager pages, sized for two because each mode adds exactly two fragments.
     */
    private val mFragmentList = ArrayList<Fragment>(2)
    private val mTabLayoutTitleList = ArrayList<String>(2)
    private var mTitle = ""
    private var mCenterDes = ""
    /**
     * Views are looked up lazily on first use, so they must not be touched before setContentView;
     * !! turns a missing id into an immediate exception.
     */
    private val center_icon by lazy { findViewById<ImageView>(R.id.center_icon)!! }
    private val rootView by lazy { findViewById<ViewGroup>(R.id.rootView)!! }
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar)!! }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager)!! }
    private val tabLayout by lazy { findViewById<MagicIndicator>(R.id.tabLayout)!! }
    private val centerDes by lazy { findViewById<TextView>(R.id.centerDes)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_auto_clean)
        initData()
        initView()
    }

    private fun initData() {
        intent?.let {
            mAutoScanType = it.getStringExtra(TYPE_AUTO_SCAN) ?: mAutoScanType
        }
        // Only an exact match picks the cleaning mode; any other value, including an unknown one,
        // falls through to the security mode.
        if (mAutoScanType == CleanerStringDecoder.decode("")) {
            mTitle = getString(R.string.auto_clean_title)
            mCenterDes = getString(R.string.auto_clean_des)
            center_icon.setImageResource(R.drawable.icon_raiders_autoclean)
            mFragmentList.add(CleanSettingFragment())
            mFragmentList.add(CleanReportFragment.newInstance(CleanerStringDecoder.decode("")))
            mTabLayoutTitleList.add(getString(R.string.setting_title))
            mTabLayoutTitleList.add(getString(R.string.report_title))
            // Logs a statistics event for the mode that was opened.
            StatisticsReporter.onEvent(this, CleanerStringDecoder.decode(""))
        } else {
            mTitle = getString(R.string.auto_security_title)
            mCenterDes = getString(R.string.auto_security_des)
            center_icon.setImageResource(R.drawable.icon_raiders_autosecurity)
            mFragmentList.add(SecuritySettingFragment())
            mFragmentList.add(VirusReportFragment.newInstance(CleanerStringDecoder.decode("")))
            mTabLayoutTitleList.add(getString(R.string.scan_setting_title))
            mTabLayoutTitleList.add(getString(R.string.virus_title))
            StatisticsReporter.onEvent(this, CleanerStringDecoder.decode(""))
        }
    }

    private fun initView() {
        // Pads the root by the status bar height so the content starts below the status bar in the
        // immersive layout.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(toolbar, mTitle)
        viewpager.adapter = AutoCleanPagerAdapter(this, supportFragmentManager, mFragmentList, mTabLayoutTitleList)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the tab titles share the strip width evenly instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The line is 4dp tall with a 2dp corner radius, both converted to pixels for the
                // current screen density.
                indicator.lineHeight = DeviceUtils.dpToPx(context, 4f)
                indicator.roundRadius = DeviceUtils.dpToPx(context, 2f)
                indicator.setColors(resources?.getColor(R.color.common_bg)?:null)
                return indicator
            }

            // Builds the title for tab index, taking its text from the title list at the same
            // position as the matching fragment.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.text = mTabLayoutTitleList[index]
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_title_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.common_bg)
                simplePagerTitleView.setOnClickListener(View.OnClickListener { view ->
                    Tracker.onClick(view)
                    // Only the pager page is set here; the binding made below then moves the
                    // indicator to follow it.
                    viewpager.currentItem = index
                })
                return simplePagerTitleView
            }

            // The tab count comes from the title list, so it matches the pager only while both
            // lists stay the same length.
            override fun getCount(): Int {
                return mTabLayoutTitleList.size
            }
        }
        tabLayout.navigator = commonNavigator
        // Binds the indicator to the pager so that swiping moves the highlighted tab and its line.
        ViewPagerHelper.bind(tabLayout, viewpager)
        centerDes.text = mCenterDes
    }
}
