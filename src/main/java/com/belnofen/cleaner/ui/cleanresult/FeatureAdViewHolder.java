/*
 * Holds one ad row of the feature list. After binding its container, it asks AdDisplayHelper to
 * show an ad there, and it makes the row visible only once the ad has been shown.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdDisplayHelper;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131362381)
    public LinearLayout mAdContainer;

    public FeatureAdViewHolder(View itemView) {
        super(itemView);
        // Binding must come before the ad request, because mAdContainer stays null until bind
        // fills it.
        ButterKnife.bind(this, itemView);
        AdDisplayHelper.showWithConfig(mAdContainer.getContext(), mAdContainer, CleanerStringDecoder.decode(""), 10,
            new AdDisplayHelper.AdCallback() {
                // Sets the whole row visible, so until this runs the row keeps whatever visibility
                // its layout gives it.
                @Override public void onAfterShow() {
                    itemView.setVisibility(View.VISIBLE);
                }
            });
    }
}
