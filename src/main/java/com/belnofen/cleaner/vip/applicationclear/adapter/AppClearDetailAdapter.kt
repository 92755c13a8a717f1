/*
 * Abstract grouped adapter for app-clean results, where each group shows a header with its total
 * size, date and a select-all checkbox, followed by its items when expanded. Header and item
 * checkboxes change the checked flags on the shared AppClearItem and ApplicationClearData objects,
 * refresh the list, and pass the whole group list to the ItemSelectListener. Subclasses supply the
 * item layout, bind each item's views and handle taps on an item row.
 */
package com.belnofen.cleaner.vip.applicationclear.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.headeritem.BaseViewHolder
import com.belnofen.cleaner.ui.headeritem.GroupedRecyclerViewAdapter
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData

abstract class AppClearDetailAdapter(
    val context: Context,
    var mGroups: List<AppClearItem>,
    val fragmentManager: FragmentManager
) : GroupedRecyclerViewAdapter(context) {
    private var itemSelectListener: ItemSelectListener? = null

    override fun getGroupCount(): Int {
        return mGroups.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A collapsed group reports zero children, so only its header is shown.
        return if (!isExpand(groupPosition)) 0 else mGroups[groupPosition].items.size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.layout_app_clear_item_header
    }

    override fun getFooterLayout(viewType: Int): Int {
        // Returns 0 because hasFooter is false for every group.
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return getItemLayoutId()
    }

    abstract fun getItemLayoutId(): Int

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val group = mGroups[groupPosition]
        holder!!.setText(R.id.date_size, SizeFormatter.formatSize(group.totalSize))
        holder.setText(R.id.time, group.date)
        val headerCb = holder.get<View>(R.id.checkbox) as CheckBox
        // isChecked is set before the click listener is attached, and a click listener does not
        // fire on programmatic changes, so binding alone never alters the selection.
        headerCb.isChecked = group.selected
        headerCb.setOnClickListener { v ->
            Tracker.onClick(v)
            // Toggling the header applies the new state to every item, so the whole group becomes
            // selected or cleared together.
            group.selected = !group.selected
            for (item in group.items) {
                item.checked = group.selected
            }
            changeDataSet()
            if (itemSelectListener != null) {
                itemSelectListener!!.onSelectionChanged(mGroups)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder?,
        groupPosition: Int,
        childPosition: Int
    ) {
        val group = mGroups[groupPosition]
        val childCb = holder!!.get<View>(R.id.checkbox) as CheckBox
        val item = group.items[childPosition]
        showItemView(holder, item)
        childCb.isChecked = item.checked
        childCb.setOnClickListener { v ->
            Tracker.onClick(v)
            item.checked = !item.checked
            // The group counts as selected only when every item is checked. For example, with
            // three items of which two are checked, checking the third sets group.selected to
            // true, and unchecking any one of them sets it back to false.
            var allChecked = true
            for (chItem in group.items) {
                if (!chItem.checked) {
                    allChecked = false
                    break
                }
            }
            group.selected = allChecked
            changeDataSet()
            if (itemSelectListener != null) {
                itemSelectListener!!.onSelectionChanged(mGroups)
            }
        }
        // A tap on the row outside the checkbox goes to clickItem and leaves the checked state
        // unchanged.
        holder.itemView.setOnClickListener { v ->
            Tracker.onClick(v)
            clickItem(group.items[childPosition])
        }
    }

    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, true)
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, true)
    }

    fun isExpand(groupPosition: Int): Boolean {
        return mGroups[groupPosition].expanded
    }

    fun setItemSelectListener(itemSelectListener: ItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    /**
     * A null list is ignored and the current groups are kept.
     */
    fun updateData(data: MutableList<AppClearItem>?) {
        if (data != null) {
            mGroups = data
            this@AppClearDetailAdapter.notifyDataSetChanged()
        }
    }

    fun collapseGroup(groupPosition: Int, animate: Boolean) {
        // The expanded flag is set first so getChildrenCount reports the new state. The animate
        // flag chooses between removing the child rows and refreshing the whole data set.
        mGroups[groupPosition].expanded = false
        if (animate) {
            removeChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    fun expandGroup(groupPosition: Int, animate: Boolean) {
        // Mirrors collapseGroup: the flag is set to true, then the children are inserted or the
        // whole data set is refreshed.
        mGroups[groupPosition].expanded = true
        if (animate) {
            insertChildren(groupPosition)
        } else {
            changeDataSet()
        }
    }

    interface ItemSelectListener {
        /**
         * Receives the full group list rather than only the changed entry, so the listener can
         * total the selection itself.
         */
        fun onSelectionChanged(mGroups: List<AppClearItem>)
    }

    abstract fun showItemView(holder: BaseViewHolder, appClearItem: ApplicationClearData)
    abstract fun clickItem(applicationClearData: ApplicationClearData)
}
