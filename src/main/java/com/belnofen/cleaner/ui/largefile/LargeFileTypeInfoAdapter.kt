/*
 * RecyclerView adapter that lists large files, showing each item's `ext` value, its formatted size
 * and an icon chosen by the adapter-wide `type`. Selection lives in the caller's `selectedPos`
 * set, which the adapter changes in place as a set of list positions. Tapping the check container
 * toggles that position, tells the listener, and asks for a partial rebind that refreshes only the
 * check box. Tapping the icon, name or size hands the file itself to the listener.
 */
package com.belnofen.cleaner.ui.largefile

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.utils.SizeFormatter

import java.io.File
import java.util.HashSet

/**
 * `selectedPos` is shared with the caller, so both sides see every toggle made here.
 */
class LargeFileTypeInfoAdapter(
    private val context: Context,
    private var largeFileData: List<BaseLargeFile>,
    private val type: Int,
    private val listener: LargeFileTypeInfoListener,
    private val selectedPos: HashSet<Int>,
) : RecyclerView.Adapter<LargeFileTypeInfoAdapter.LargeFileViewHolder>() {
    override fun getItemCount(): Int {
        return largeFileData.size
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateData(largeFileData: List<BaseLargeFile>) {
        // Selected positions are not cleared, so they now refer to indexes in the new list.
        this.largeFileData = largeFileData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LargeFileViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_layout_file, parent, false)
        return LargeFileViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: LargeFileViewHolder, position: Int) {
        holder.tvFileName.text = largeFileData[position].ext
        holder.tvFileSize.text = SizeFormatter.formatSize(largeFileData[position].fileSize)
        // Types 0 and 1 load a preview of the file itself, the others use a fixed icon
        when (type) {
            // A `type` outside 0–4 sets no image, so the icon keeps whatever it already showed.
            0,
            1 -> {
                // Glide decodes a thumbnail from the file at `path`.
                Glide.with(context).load(File(largeFileData[position].path)).into(holder.icon)
            }
            2 -> {
                holder.icon.setImageResource(R.drawable.large_file_type_image)
            }
            3 -> {
                holder.icon.setImageResource(R.drawable.large_file_type_others)
            }
            4 -> {
                holder.icon.setImageResource(R.drawable.large_file_type_video)
            }
        }
        holder.ivCheck.isChecked = selectedPos.contains(position)
        // The lambda captures `position` at bind time and uses it for both the set lookup and the
        // listener call.
        holder.checkContainer.setOnClickListener { view ->
            Tracker.onClick(view)
            if (selectedPos.contains(position)) {
                selectedPos.remove(position)
            } else {
                selectedPos.add(position)
            }
            // Reports the state after the toggle, e.g. position 3 not in the set is added, giving
            // onSelectChange(true, 3).
            listener.onSelectChange(selectedPos.contains(position), position)
            // The non-empty payload routes the rebind to the three-argument overload's else
            // branch, so the icon is not reloaded.
            notifyItemChanged(position, true)
        }

        holder.icon.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileName.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
        holder.tvFileSize.setOnClickListener { view ->
            Tracker.onClick(view)
            listener.onLargeFileViewClick(largeFileData[position])
        }
    }

    override fun onBindViewHolder(
        holder: LargeFileViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A full bind runs only when no payload was sent, as for first display or
        // `notifyDataSetChanged`.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }else {
            // Refresh check box
            holder.ivCheck.isChecked = selectedPos.contains(position)
        }
    }

    class LargeFileViewHolder(val mRootView: View) :
        RecyclerView.ViewHolder(mRootView) {
        val icon: ImageView = mRootView.findViewById(R.id.icon)!!
        val tvFileName: TextView = mRootView.findViewById(R.id.tv_file_name)!!
        val tvFileSize: TextView = mRootView.findViewById(R.id.tv_file_size)!!
        val ivCheck: AppCompatCheckBox = mRootView.findViewById(R.id.iv_check)!!
        val checkContainer: FrameLayout = mRootView.findViewById(R.id.check_container)!!

    }

    /**
     * Callbacks for opening a file and for selection changes, both fired from taps in
     * `onBindViewHolder`.
     */
    interface LargeFileTypeInfoListener {

        fun onLargeFileViewClick(largeFile: BaseLargeFile)

        fun onSelectChange(select: Boolean, position: Int)

    }
}
