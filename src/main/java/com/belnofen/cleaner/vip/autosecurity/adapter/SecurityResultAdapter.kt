/*
 * Shows security scan results as a RecyclerView list, where each ScanBatch's type picks both its
 * row layout and its action. Type 2 rows get an ad holder and are not bound. Types 0 and 1 open
 * the risk detail screen, type 3 opens security settings, and type 4 asks for a permission and
 * then opens WSTActivity. Each of these launches uses the card type as its request code. The
 * ignore button removes the batch from securityInfoList, republishes that list through
 * VirusAppViewModel and marks the card ignored.
 */
package com.belnofen.cleaner.vip.autosecurity.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.ui.permission.PermissionUI
import com.belnofen.cleaner.ui.wifispeed.WSTActivity
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityRiskDetailActivity
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch
import com.belnofen.cleaner.vip.autosecurity.bean.SecurityItem
import com.belnofen.cleaner.vip.autosecurity.bean.VirusAppViewModel
import com.belnofen.cleaner.vip.autosecurity.holder.SecurityAdViewHolder
import com.belnofen.cleaner.vip.autosecurity.manager.SecurityScanManager
import com.safedk.android.utils.Logger

/**
 * securityInfoList is changed in place by skipRisk, so the caller's list changes along with the
 * rows.
 */
class SecurityResultAdapter(
    var context: Activity,
    var securityInfoList: MutableList<ScanBatch>,
    var clickListener: ClickListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is set again on every bind because holders are recycled. requestCode is the
     * card type, 0 or 1, and it picks which event name is logged.
     */
    private fun goRiskDetailActivity(holder: ViewHolder, requestCode: Int) {
        // 前去处理修复Activity
        holder.detail?.setOnClickListener {
            Tracker.onClick(it)
            // adapterPosition is read at click time, so it stays correct after earlier rows are
            // removed.
            this.clickListener?.onItemClick(holder.adapterPosition)
            StatisticsReporter.onNamedEvent(
                context,
                CleanerStringDecoder.decode(if (requestCode == 0) "" else "")
            )
            val intent = Intent()
            intent.setClass(context, SecurityRiskDetailActivity::class.java)
            intent.putExtra(CleanerStringDecoder.decode(""), holder.adapterPosition)
            startActivityForResultSafely(context, intent, requestCode)
        }
    }

    /**
     * Skip the securityInfoList item currently clicked
     *
     * @param type     the type which is skipped
     * @param position the adapter position of the skipped item
     */
    private fun skipRisk(type: Int, securityData: ScanBatch, position: Int) {
        // Removes the first batch equal to securityData, and position only drives the animation.
        // For example, with three rows, ignoring row 0 makes the old row 2 report adapterPosition
        // 1.
        securityInfoList.remove(securityData)
        // Assigns the same mutated list back as the live data value so its observers are notified.
        VirusAppViewModel.getVirusAppInfoListData().value = securityInfoList
        notifyItemRemoved(position)
        // The ignore is recorded per card type, not per batch.
        SecurityScanManager.markCardIgnored(context, type)
    }

    private fun startDevelopmentActivity(holder: ViewHolder, requestCode: Int) {
        // 前去开启开发者模式
        holder.detail?.setOnClickListener {
            Tracker.onClick(it)
            this.clickListener?.onItemClick(holder.adapterPosition)
            StatisticsReporter.onNamedEvent(context, CleanerStringDecoder.decode(""))
            // The settings result comes back with request code 3.
            SecurityScanManager.openSecuritySettingsForResult(context, requestCode)
        }
    }

    private fun startWifiActivity(holder: ViewHolder, requestCode: Int) {
        // 前去跳转到Wifi界面
        holder.detail?.setOnClickListener {
            Tracker.onClick(it)
            // The permission is requested on every click. The callback ignores its three arguments
            // before it reports the position and opens WSTActivity.
            PermissionUI.requestPermissions(
                context, listOf(CleanerStringDecoder.decode("")),
                { _, _, _ ->
                    // 前去处理wifi检测Activity
                    this.clickListener?.onItemClick(holder.adapterPosition)
                    StatisticsReporter.onNamedEvent(context, CleanerStringDecoder.decode(""))
                    val intent = Intent()
                    intent.putExtra(CleanerStringDecoder.decode(""), holder.adapterPosition)
                    intent.setClass(context, WSTActivity::class.java)
                    startActivityForResultSafely(context, intent, requestCode)
                }
            )
        }
    }

    override fun getItemCount(): Int {
        // This drops by one as soon as skipRisk removes a batch, which matches notifyItemRemoved.
        return securityInfoList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The batch type doubles as the view type, so onCreateViewHolder can give type 2 the ad
        // layout.
        return securityInfoList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val securityData = securityInfoList[position]
        // Ad rows must return here, because the cast to ViewHolder below would fail on a
        // SecurityAdViewHolder.
        if (securityData.type == 2) {
            // 广告条目，无需绑定
            return
        }
        val malwareInfos: List<SecurityItem>? = securityData.items
        // 进行分类
        val viewHolder = holder as ViewHolder
        // Other types fall through this block without changes but still get the ignore listener.
        when (securityData.type) {
            0 -> {
                viewHolder.mAppIcon?.setImageResource(2131231290)
                // The item count fills the title template, so a batch with 3 items gives a title
                // showing 3. A null items list passes null, and a formatting error is swallowed.
                try {
                    viewHolder.riskTitle?.text = String.format(
                        context.resources.getString(2131886797),
                        malwareInfos?.size
                    )
                } catch (ignore: Exception) {
                }
                viewHolder.riskContent?.text =
                    context.resources.getString(2131886796)
                goRiskDetailActivity(viewHolder, 0)
            }
            1 -> {
                viewHolder.mAppIcon?.setImageResource(2131231289)
                try {
                    viewHolder.riskTitle?.text = String.format(
                        context.resources.getString(2131886806),
                        malwareInfos?.size
                    )
                } catch (ignore: Exception) {
                }
                viewHolder.riskContent?.text =
                    context.resources.getString(2131886804)
                goRiskDetailActivity(viewHolder, 1)
            }
            3 -> {
                // 修复开发者模式
                viewHolder.mAppIcon?.setImageResource(2131231298)
                viewHolder.riskTitle?.text =
                    context.resources.getString(2131886808)
                viewHolder.riskContent?.text =
                    context.resources.getString(2131886807)
                // Only types 3 and 4 set the detail text here.
                viewHolder.detail?.text =
                    context.resources.getString(2131886434)
                startDevelopmentActivity(viewHolder, 3)
            }
            4 -> {
                // WiFi检测
                viewHolder.mAppIcon?.setImageResource(2131231299)
                viewHolder.riskTitle?.text =
                    context.resources.getString(2131886810)
                viewHolder.riskContent?.text =
                    context.resources.getString(2131886809)
                viewHolder.detail?.text =
                    context.resources.getString(2131886434)
                startWifiActivity(viewHolder, 4)
            }
        }
        // The listener captures this bind's securityData, so it removes the right batch even after
        // positions shift. The outer listener is called after the removal.
        viewHolder.ignore?.setOnClickListener {
            Tracker.onClick(it)
            skipRisk(
                securityData.type,
                securityData,
                viewHolder.adapterPosition
            )
            clickListener?.onItemClick(viewHolder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View
        val holder: RecyclerView.ViewHolder = if (viewType == 2) {
            view = inflater.inflate(2131558755, parent, false)
            SecurityAdViewHolder(view)
        } else {
            view = inflater.inflate(2131558756, parent, false)
            ViewHolder(view)
        }
        return holder
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder. The non-null cast makes construction fail if the
         * view is missing.
         */
        var mAppIcon: ImageView? = itemView.findViewById<View>(2131361972) as ImageView
        var riskTitle: TextView? = itemView.findViewById<View>(2131362738) as TextView
        var riskContent: TextView? = itemView.findViewById<View>(2131362736) as TextView
        var ignore: TextView? = itemView.findViewById<View>(2131362306) as TextView
        var detail: TextView? = itemView.findViewById<View>(2131362877) as TextView
    }

    /**
     * The host implements this to react to detail and ignore clicks, given the row's adapter
     * position.
     */
    open interface ClickListListener {
        fun onItemClick(position: Int)
    }

    companion object {
        /**
         * Logs a fixed message and then launches only when intent is non-null. A null intent is
         * skipped without an error.
         */
        fun startActivityForResultSafely(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
