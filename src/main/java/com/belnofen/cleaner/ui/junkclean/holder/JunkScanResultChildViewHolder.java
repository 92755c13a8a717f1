/*
 * Serves as one scan-result child row in the expandable checkable list, showing a checkbox, icon,
 * name and size. The constructor binds these views, and getCheckable gives the checkbox to the
 * base holder so it can read and set the row's checked state.
 */
package com.belnofen.cleaner.ui.junkclean.holder;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

public class JunkScanResultChildViewHolder extends CheckableChildViewHolder {

    @BindView(R.id.checkbox)
    public AppCompatCheckBox mCheckBox;
    @BindView(R.id.junk_icon)
    public ImageView mJunkIcon;
    @BindView(R.id.junk_name)
    public TextView mJunkName;
    @BindView(R.id.junk_size)
    public TextView mJunkSize;

    public JunkScanResultChildViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public Checkable getCheckable() {
        return mCheckBox;
    }
}
