package com.belnofen.cleaner.vip.autoclean.fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.R
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.vip.autoclean.entity.AutoCleanEntity
import com.belnofen.cleaner.vip.autoclean.util.VipScanUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The history of automatic runs of one kind (the column value it is created with), newest first. */
open class CleanReportFragment : Fragment() {

    companion object {
        const val ARG_COLUMN = "column"

        @JvmStatic
        fun newInstance(column: String): Fragment = withColumn(CleanReportFragment(), column)

        @JvmStatic
        fun withColumn(fragment: Fragment, column: String): Fragment {
            fragment.arguments = Bundle().apply { putString(ARG_COLUMN, column) }
            return fragment
        }
    }

    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_clean_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val column = arguments?.getString(ARG_COLUMN) ?: ""
        mainScope.launch {
            val list = VipScanUtil.getAutoScanListData(column) ?: emptyList()
            view.findViewById<TextView>(R.id.report_empty)!!.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            val recyclerView = view.findViewById<RecyclerView>(R.id.report_list)!!
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = ReportAdapter(list)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    private class ReportAdapter(private val items: List<AutoCleanEntity>) : RecyclerView.Adapter<ReportAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_clean_report, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            holder.time.text = DateFormat.getDateFormat(context).format(item.time) + " " +
                DateFormat.getTimeFormat(context).format(item.time)
            holder.result.text = context.getString(R.string.auto_clean_report_item, item.count, SizeFormatter.formatSize(item.size))
        }

        override fun getItemCount(): Int = items.size

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val time: TextView = view.findViewById(R.id.report_time)!!
            val result: TextView = view.findViewById(R.id.report_result)!!
        }
    }
}
