package com.belnofen.cleaner.vip.applicationclear.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.belnofen.cleaner.vip.applicationclear.adapter.LongItemAppClearDetailAdapter
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem

/** Audio and other files of an app, one row each (name, date, size), grouped by date. */
class AppClearDetailLongItemActivity : AppClearDetailBaseActivity() {

    override fun getLayoutManager(adapter: AppClearDetailAdapter?): RecyclerView.LayoutManager? =
        LinearLayoutManager(this)

    override fun getAppClearDetailAdapter(list: MutableList<AppClearItem>?): AppClearDetailAdapter? =
        list?.let { LongItemAppClearDetailAdapter(this, it, supportFragmentManager) }
}
