/*
 * Holds a VIP row with no fields; the adapter inflates its layout and binds nothing into it.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeatureVipViewHolder extends RecyclerView.ViewHolder {

  public FeatureVipViewHolder(View itemView) {
    super(itemView);
  }
}
