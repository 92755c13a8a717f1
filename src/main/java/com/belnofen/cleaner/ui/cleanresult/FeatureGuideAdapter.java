/*
 * Shows a list of ScanInfo rows in a RecyclerView and picks each row's kind from the item's
 * viewType: ad, VIP or feature. onCreateViewHolder inflates a layout and holder per type, and
 * onBindViewHolder routes by the same type, so the type reported for a position must match the
 * holder created for it. Feature rows show the item's title, text and icon. When their action text
 * is tapped, they hand the item's action id to the listener.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class FeatureGuideAdapter extends RecyclerView.Adapter {

  private static final String TAG = "FeatureGuideAdapter";
  /**
   * These type codes are compared with ScanInfo.getViewType; any value other than DATA_AD or
   * DATA_VIP is treated as a feature row.
   */
  public static final int DATA_AD = 0;
  public static final int DATA_FEATURE = 1;
  public static final int DATA_VIP = 2;
  private Activity mContext;
  private OnItemClickListener itemClickListener;
  /**
   * Filled with the constructor's items through addAll, so adding or removing items in the
   * caller's list later does not change what the adapter shows.
   */
  private List<ScanInfo> scanInfoList = new ArrayList<>();

  public FeatureGuideAdapter(Activity context, List<ScanInfo> data, OnItemClickListener itemClickListener) {
    this.mContext = context;
    this.scanInfoList.clear();
    this.scanInfoList.addAll(data);
    this.itemClickListener = itemClickListener;
  }

  private void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    FeatureAdViewHolder adViewHolder = (FeatureAdViewHolder) holder;
  }

  private void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
    ScanInfo info = scanInfoList.get(position);
    featureViewHolder.tvTitle.setText(info.getTitle());
    featureViewHolder.tvContent.setText(info.getContent());
    featureViewHolder.mAppIcon.setImageDrawable(mContext.getResources().getDrawable(info.getIconRes()));
    featureViewHolder.tvAction.setText(2131886979);
    // The action id lives in the view's tag, so the click lambda reads the id of the row it is
    // currently showing, even after the holder is rebound to another position.
    featureViewHolder.tvAction.setTag(info.getActionId());
    featureViewHolder.tvAction.setOnClickListener(view -> {
        Tracker.onClick(view);
        // The tag holds the Integer set from getActionId for this row.
        int actionId = (int) view.getTag();
        //跳转对应功能
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(actionId);
        }
    });
  }

  @Override public int getItemCount() {
    return scanInfoList.size();
  }

  @Override public int getItemViewType(int position) {
    return scanInfoList.get(position).getViewType();
  }

  /**
   * VIP rows are left exactly as inflated; only ad and feature rows go on to a bind step.
   */
  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == DATA_AD) {
      onBindAdViewHolder(holder, position);
    } else if (itemViewType != DATA_VIP) {
      onBindNormalViewHolder(holder, position);
    }
  }

  /**
   * Inflating with attachToRoot false leaves attaching to RecyclerView. The final branch covers
   * DATA_FEATURE and any unknown type code.
   */
  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == DATA_AD) {
      return new FeatureAdViewHolder(inflater.inflate(2131558558, parent,
              false));
    } else if (viewType == DATA_VIP) {
      return new FeatureVipViewHolder(inflater.inflate(2131558560, parent,
              false));
    } else {
      return new FeatureViewHolder(inflater.inflate(2131558559, parent, false));
    }
  }
}
