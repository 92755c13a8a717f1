/*
 * Holds the views of one clipboard history row: a selection check box, the clip text and its time.
 * ButterKnife binds them from the row view when the holder is built.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ClipboardDataHolder extends RecyclerView.ViewHolder {

    @BindView(2131362352)
    public CheckBox iv_select;
    @BindView(2131363402)
    public TextView tv_clipText;
    @BindView(2131363422)
    public TextView tv_time;

    public ClipboardDataHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
