/*
 * Holds the icon, title, content and action views of one feature row, filled from the item view so
 * the adapter can set them on each bind.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.icon)
  public ImageView mAppIcon;
  @BindView(2131363393)
  public TextView tvTitle;
  @BindView(2131363371)
  public TextView tvContent;
  @BindView(2131363367)
  public TextView tvAction;

  public FeatureViewHolder(View itemView) {
    super(itemView);
    // The fields stay null until this bind call, so it must run before the holder is used.
    ButterKnife.bind(this, itemView);
  }
}
