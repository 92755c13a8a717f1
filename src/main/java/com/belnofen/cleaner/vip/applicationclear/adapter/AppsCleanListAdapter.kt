package com.belnofen.cleaner.vip.applicationclear.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem

/** The installed apps the app cleaner supports; a tap opens the cleaner for that app (its key as the extra). */
class AppsCleanListAdapter(private val context: Context, private val items: List<FunctionTabItem>) :
    RecyclerView.Adapter<AppsCleanListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apps_clean_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.text = item.title
        holder.itemView.setOnClickListener {
            val intent = Intent(context, item.activities[0])
            intent.putExtra(CleanerStringDecoder.decode(""), item.key)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_clean_icon)!!
        val title: TextView = view.findViewById(R.id.app_clean_title)!!
    }
}
