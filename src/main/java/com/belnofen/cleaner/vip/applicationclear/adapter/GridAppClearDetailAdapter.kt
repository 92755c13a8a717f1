/*
 * Grid form of the app-clear detail list, where each cell shows an item's formatted size over a
 * thumbnail that Glide loads from the item's path. It extends AppClearDetailAdapter and supplies
 * the grid layout, the per-cell binding and the tap handling. Taps on cache-category items open
 * the similar-photo detail by path, and other taps open the item as a file through
 * ApplicationClearManager.
 */
package com.belnofen.cleaner.vip.applicationclear.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belnofen.cleaner.R
import com.belnofen.cleaner.ui.headeritem.BaseViewHolder
import com.belnofen.cleaner.utils.SizeFormatter
import com.belnofen.cleaner.vip.applicationclear.bean.AppClearItem
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData
import com.belnofen.cleaner.vip.applicationclear.manager.ApplicationClearManager

class GridAppClearDetailAdapter(context: Context, mGroups: List<AppClearItem>, fragmentManager: FragmentManager) :
    AppClearDetailAdapter(context, mGroups, fragmentManager) {

    override fun clickItem(applicationClearData: ApplicationClearData) {
        // Only the cache category routes by path alone; every other category passes the whole item
        // to openFile.
        if (TextUtils.equals(applicationClearData.category, ApplicationClearManager.cacheCategory)) {
            ApplicationClearManager.openSimilarPhotoDetail(context, applicationClearData.path)
        } else {
            ApplicationClearManager.openFile(context, applicationClearData)
        }
    }

    override fun getItemLayoutId(): Int = R.layout.item_application_clear_detail_grid

    override fun showItemView(holder: BaseViewHolder, appClearItem: ApplicationClearData) {
        holder.setText(R.id.item_image_tv, SizeFormatter.formatSize(appClearItem.size))
        val iconImageView: ImageView = holder.get(R.id.item_iv)
        // DiskCacheStrategy.ALL keeps both the source data and the transformed image on disk, and
        // dontAnimate turns off Glide's transition so the thumbnail appears at once.
        Glide.with(mContext)
            .load(appClearItem.path)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(iconImageView)
    }

}
