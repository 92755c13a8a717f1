/*
 * Holds the icon, name and checkbox views of one app row, filled in by ButterKnife from the row
 * view when the holder is constructed.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.adapters.facebook.R;

class NotificationCleanSettingViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.app_icon)
    public ImageView mAppIcon;
    @BindView(R.id.app_name)
    public TextView mAppName;
    @BindView(R.id.switch_is_white)
    public CheckBox mSwitchCompat;

    public NotificationCleanSettingViewHolder(View view) {
        super(view);
        // Binding happens here, so the three public view fields can be used as soon as
        // onCreateViewHolder returns the holder.
        ButterKnife.bind(this, view);
    }
}
