/*
 * Holds one row of the scan list, with an icon, a title, a done image and a progress bar, all
 * bound in the constructor.
 */
package com.belnofen.cleaner.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class JunkScanViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mAppIcon;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.scan_yes)
    public ImageView mYesImage;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    public JunkScanViewHolder(View itemView) {
        // Views are bound after super stores the item view, using the ids from the row layout.
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
