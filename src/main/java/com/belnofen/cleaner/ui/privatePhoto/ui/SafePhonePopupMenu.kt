/*
 * Shows a full-width drop-down that lists media folders with the current one marked, and reports
 * the tapped position to the caller. The constructor does all the setup: it inflates the layout,
 * builds the adapter, sends clicks to the listener and then dismisses, and caps the list height
 * through a custom layout manager.
 */
package com.belnofen.cleaner.ui.privatePhoto.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.privatePhoto.MediaFolder
import com.belnofen.cleaner.ui.widgets.MaxHeightLinearLayoutManager

class SafePhonePopupMenu(
    private val context: Context,
    private val items: List<MediaFolder>,
    private val selectedPosition: Int,
    val listener: OnItemSelectedListener
) : PopupWindow() {
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    val adapter: SafePhoneListPopMenuAdapter

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置动态高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isOutsideTouchable = true

        val view = LayoutInflater.from(context).inflate(
            R.layout.popup_menu_layout,
            null
        )
        // The layout must contain rv_storage_album, otherwise !! throws during construction.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_storage_album)!!
        setContentView(view)

        this.adapter = SafePhoneListPopMenuAdapter(context, items, selectedPosition)
        // The listener is called before dismiss, so the caller gets the choice while the popup is
        // still showing.
        adapter.setOnItemClickListener { position ->
            if (listener != null) {
                listener.onItemSelected(position)
            }
            dismiss()
        }

        // 最大高度
        val maxHeight = 260
        val layoutManager = MaxHeightLinearLayoutManager(context, maxHeight)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        // Scrolls the list so the preselected folder is in view when the popup opens.
        recyclerView.smoothScrollToPosition(selectedPosition)
    }
}
