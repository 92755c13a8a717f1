package com.belnofen.cleaner.ui.largefile

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.headeritem.BaseViewHolder
import com.belnofen.cleaner.ui.headeritem.GroupedRecyclerViewAdapter
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileCategory
import com.belnofen.cleaner.utils.SizeFormatter
import java.io.File

/**
 * The large files grouped by type: a header per group (icon, title, size, group check box) and, when the group is
 * expanded, a row per file (preview or type icon, name, size, check box). Every change of a check box is published
 * through [selectedData], so that the screen recomputes what the clean button removes.
 */
class LargeFileAdapter(
    val context: Context,
    var mGroups: List<LargeFileCategory>,
    val fragmentManager: FragmentManager,
    private val selectedData: MutableLiveData<List<LargeFileCategory>>
) : GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int {
        return mGroups.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return if (!isExpand(groupPosition)) 0 else mGroups[groupPosition].items.size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_large_file_group
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_layout_file
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        val group = mGroups[groupPosition]
        holder!!.setImageResource(R.id.iv_group_icon, group.iconRes)
        holder.setText(R.id.tv_group_title, group.titleRes)
        holder.setText(R.id.tv_group_size, SizeFormatter.formatSize(group.items.sumOf { it.file.fileSize }))
        val headerCb = holder.get<CheckBox>(R.id.cb_group)
        headerCb.isChecked = group.checked
        headerCb.setOnClickListener { v ->
            Tracker.onClick(v)
            group.checked = !group.checked
            for (item in group.items) {
                item.selected = group.checked
            }
            changeDataSet()
            selectedData.value = mGroups
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val group = mGroups[groupPosition]
        val item = group.items[childPosition]
        holder!!.setText(R.id.tv_file_name, item.file.fileName)
        holder.setText(R.id.tv_file_size, SizeFormatter.formatSize(item.file.fileSize))
        val icon = holder.get<ImageView>(R.id.icon)
        if (item.file.type == 0 || item.file.type == 1) {
            Glide.with(context).load(File(item.file.path)).into(icon)
        } else {
            icon.setImageResource(group.iconRes)
        }
        val childCb = holder.get<CheckBox>(R.id.iv_check)
        childCb.isChecked = item.selected
        holder.get<View>(R.id.check_container).setOnClickListener { v ->
            Tracker.onClick(v)
            item.selected = !item.selected
            group.checked = group.items.all { it.selected }
            changeDataSet()
            selectedData.value = mGroups
        }
        holder.itemView.setOnClickListener { v ->
            Tracker.onClick(v)
            LargeFileDetailDialog.newInstance(item.file).show(fragmentManager, LargeFileDetailDialog::class.java.simpleName)
        }
    }

    fun isExpand(groupPosition: Int): Boolean {
        return mGroups[groupPosition].expanded
    }

    fun expandGroup(groupPosition: Int) {
        mGroups[groupPosition].expanded = true
        insertChildren(groupPosition)
    }

    fun collapseGroup(groupPosition: Int) {
        mGroups[groupPosition].expanded = false
        removeChildren(groupPosition)
    }

    fun updateData(data: List<LargeFileCategory>?) {
        if (data != null) {
            mGroups = data
            changeDataSet()
        }
    }
}
