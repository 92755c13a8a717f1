package com.belnofen.cleaner.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.expandablerecyclerview.viewholders.GroupViewHolder;

public class JunkScanResultGroupViewHolder extends GroupViewHolder {

    @BindView(R.id.arrow)
    public ImageView mArrow;
    @BindView(R.id.junk_type_name)
    public TextView mJunkTypeName;
    @BindView(R.id.junk_item_count)
    public TextView mJunkItemCount;
    @BindView(R.id.total_size)
    public TextView mTotalSize;
    @BindView(R.id.checkbox)
    public AppCompatCheckBox mCheckBox;

    public JunkScanResultGroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void expand() {
        mArrow.setRotation(180f);
    }

    @Override
    public void collapse() {
        mArrow.setRotation(0f);
    }
}
