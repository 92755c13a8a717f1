/*
 * Shows a list of SecurityItem entries as rows whose layout and tap behaviour depend on virusType,
 * which is fixed at construction. With type 0, tapping a row's remove view calls the
 * AppUninstallListener with the item and its position, asks AppLauncher to uninstall the package
 * and reports a statistics event. With type 1, tapping the whole row starts an activity for result
 * using a URI built from the package name. The adapter reads the caller's securityData list
 * directly, so removeApp keeps that list and the RecyclerView's removal animation in step.
 */
package com.belnofen.cleaner.vip.autosecurity.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.appmanager.AppLauncher
import com.belnofen.cleaner.utils.statistics.StatisticsReporter
import com.belnofen.cleaner.vip.autosecurity.bean.SecurityItem
import com.belnofen.cleaner.vip.autosecurity.util.AppIconUtils

class SecurityVirusRiskDetailAdapter(var context: Activity,

                                     val virusType: Int,
                                     var securityData: MutableList<SecurityItem>,
                                     var appUninstallListener: AppUninstallListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count follows the caller's mutable list, so any change made to it outside removeApp
     * needs its own notify call.
     */
    override fun getItemCount(): Int {
        return securityData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = securityData[position]
        // This cast holds because onCreateViewHolder returns this ViewHolder for every view type.
        val viewHolder = holder as ViewHolder
        val icon = AppIconUtils.getAppIcon(context, item.packageName)
        // Without an icon the image view is left as it was.
        if (icon != null) {
            viewHolder.mAppIcon?.setImageDrawable(icon)
        }
        viewHolder.appName?.text = item.name
        viewHolder.appRisk?.text = item.description
        // A virusType other than 0 or 1 gets no click handling at all.
        if (virusType == 0) {
            viewHolder.mRemove?.setOnClickListener {
                // adapterPosition is read when the click happens rather than at bind time, so it
                // reflects any moves since binding.
                appUninstallListener?.onAppUninstall(item, viewHolder.adapterPosition)
                AppLauncher.uninstall(context, item.packageName)
                StatisticsReporter.onNamedEvent(context, CleanerStringDecoder.decode(""))
            }
        } else if (virusType == 1) {
            viewHolder.itemView.setOnClickListener {
                val uri = Uri.parse(CleanerStringDecoder.decode("") + item.packageName)
                val intent = Intent(CleanerStringDecoder.decode(""), uri)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    // virusType, here 1, is passed as the request code so the host activity's
                    // onActivityResult can tell this launch apart.
                    context.startActivityForResult(intent, virusType)
                } catch (ex: ActivityNotFoundException) {
                    // When no activity handles the first intent, a second intent built from other
                    // decoded strings plus the package name is tried, and a failure here is not
                    // caught.
                    val intent = Intent(
                        CleanerStringDecoder.decode(""),
                        Uri.parse(CleanerStringDecoder.decode("") + item.packageName)
                    )
                    context.startActivityForResult(intent, virusType)
                }
                StatisticsReporter.onNamedEvent(context, CleanerStringDecoder.decode(""))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Type 0 uses the install-result layout with a remove control, and any other value uses
        // the scan layout.
        return if (virusType == 0) {
            val view = inflater.inflate(R.layout.item_layout_appinstall_security_result, parent, false)
            ViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_layout_appinstall_security_result_scan, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * The item is removed by equality and the caller's position is reported to the adapter, while
     * an item not in the list changes nothing.
     */
    fun removeApp(riskAppInfo: SecurityItem, position: Int) {
        if (securityData.contains(riskAppInfo)) {
            securityData.remove(riskAppInfo)
            notifyItemRemoved(position)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mAppIcon: ImageView?
        var appName: TextView?
        var appRisk: TextView?
        var mRemove: View?

        init {
            // Each lookup throws NullPointerException if the layout lacks that id, so both row
            // layouts must contain all four views.
            mAppIcon = view.findViewById(R.id.item_layout_appinstallsecurity_appicon)
                ?: throw NullPointerException(CleanerStringDecoder.decode(""))
            appName = view.findViewById(R.id.item_layout_appinstallsecurity_appname)
                ?: throw NullPointerException(CleanerStringDecoder.decode(""))
            appRisk = view.findViewById(R.id.item_layout_appinstallsecurity_appdes)
                ?: throw NullPointerException(CleanerStringDecoder.decode(""))
            mRemove = view.findViewById(R.id.item_layout_appinstallsecurity_remove)
                ?: throw NullPointerException(CleanerStringDecoder.decode(""))
        }
    }

    /**
     * Called just before the uninstall request, with the item and its current adapter position.
     */
    interface AppUninstallListener {
        fun onAppUninstall(app: SecurityItem, position: Int)
    }

}
