/*
 * List-row form of the app-clear detail adapter, where each row shows an item's label and a line
 * with its date and formatted size. It plugs its own row layout and binding into
 * AppClearDetailAdapter. A tap on any row opens the item as a file through
 * ApplicationClearManager, with no category check.
 */
package com.belnofen.cleaner.vip.applicationclear.adapter

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.headeritem.BaseViewHolder
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearListModel
import com.belnofen.cleaner.vip.applicationclear.manager.ApplicationClearManager

class LongItemAppClearDetailAdapter(context: Context, mGroups: List<AppClearItem>, fragmentManager: FragmentManager) :
    AppClearDetailAdapter(context, mGroups, fragmentManager) {

    override fun clickItem(applicationClearData: ApplicationClearData) {
        ApplicationClearManager.openFile(context, applicationClearData)
    }

    override fun showItemView(holder: BaseViewHolder, appClearItem: ApplicationClearData) {
        // Uses the same dateFormat that ApplicationClearListModel groups by, so each row's date
        // matches its group's date string; a single space separates the date from the size.
        holder.setText(
            R.id.item_date_tv,
            ApplicationClearListModel.dateFormat.format(appClearItem.time) + " " + SizeFormatter.formatSize(appClearItem.size)
        )
        holder.setText(R.id.item_name_tv, appClearItem.label)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_application_clear_detail_long_item
    }

}
