/*
 * Holds the views of one app row in a list and the app entry that row currently shows. The
 * constructor binds the views from the row layout, and the size text is refreshed from the entry.
 */
package com.belnofen.cleaner.ui.appmanager.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.appmanager.data.AppInfo2;

public class AppInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.app_icon)
    public ImageView mAppIcon;
    @BindView(R.id.tv_title)
    public TextView mTitle;
    @BindView(R.id.tv_date)
    public TextView mDate;
    @BindView(R.id.tv_size)
    public TextView mSize;
    @BindView(R.id.pb_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.cb)
    public AppCompatCheckBox checkBox;

    /**
     * Must be set before updateSizeText is called, because that method reads it without a null
     * check.
     */
    public AppInfo2 entry;

    public AppInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * If the entry already has sizeText, that text is shown and the argument is ignored. Otherwise
     * the argument is shown only while sizeTotal is -1. For any other sizeTotal the view keeps its
     * old text.
     */
    public void updateSizeText(CharSequence text) {
        if (entry.sizeText != null) {
            SpannableString span = new SpannableString(entry.sizeText);
            mSize.setText(span);
        } else if (entry.sizeTotal == -1L) {
            // size is still being computed
            mSize.setText(text);
        }
    }
}
