package com.belnofen.cleaner.ui.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row of a group: a click on it expands or collapses the group. */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    private OnGroupClickListener listener;

    public interface OnGroupClickListener {
        /** Returns whether the group is expanded after the click. */
        boolean onGroupClick(int flatPos);
    }

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (listener.onGroupClick(getAdapterPosition())) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /** Shows the expanded state; called on binding and on each click. */
    public abstract void expand();

    /** Shows the collapsed state; called on binding and on each click. */
    public abstract void collapse();
}
