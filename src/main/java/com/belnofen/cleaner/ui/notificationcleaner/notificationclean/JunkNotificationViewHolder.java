/*
 * Holds one row of the junk notification list: the constructor keeps the inflated row as rootView,
 * which the adapter uses for clicks, and binds the icon, title, content and time views by id
 * through ButterKnife.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.R;

class JunkNotificationViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.view_holder_jn_iv)
    public ImageView mNotificationIcon;
    @BindView(R.id.view_holder_jn_title_tv)
    public TextView mTitleView;
    @BindView(R.id.view_holder_jn_content_tv)
    public TextView mContentView;
    @BindView(R.id.view_holder_jn_time_tv)
    public TextView mNotificationTime;
    public View rootView;
    public JunkNotificationViewHolder(View v) {
        super(v);
        rootView = v;
        ButterKnife.bind(this,v);
    }
}
