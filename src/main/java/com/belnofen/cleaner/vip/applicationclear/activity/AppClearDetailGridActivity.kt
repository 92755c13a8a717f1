package com.belnofen.cleaner.vip.applicationclear.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.belnofen.cleaner.vip.applicationclear.adapter.GridAppClearDetailAdapter
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem

/** Image and video files of an app, as thumbnails grouped by date; each date header spans the row. */
class AppClearDetailGridActivity : AppClearDetailBaseActivity() {

    override fun getLayoutManager(adapter: AppClearDetailAdapter?): RecyclerView.LayoutManager? {
        val manager = GridLayoutManager(this, SPAN_COUNT)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter != null && isHeader(adapter, position)) SPAN_COUNT else 1
        }
        return manager
    }

    override fun getAppClearDetailAdapter(list: MutableList<AppClearItem>?): AppClearDetailAdapter? =
        list?.let { GridAppClearDetailAdapter(this, it, supportFragmentManager) }

    // Each group is its header followed by its (expanded) children
    private fun isHeader(adapter: AppClearDetailAdapter, position: Int): Boolean {
        var start = 0
        for (group in 0 until adapter.getGroupCount()) {
            if (position == start) return true
            start += 1 + adapter.getChildrenCount(group)
            if (position < start) return false
        }
        return false
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
