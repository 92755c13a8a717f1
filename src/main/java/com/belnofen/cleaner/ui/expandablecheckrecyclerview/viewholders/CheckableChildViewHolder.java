package com.belnofen.cleaner.ui.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

/** The row of a checkable child: a click on the row toggles its Checkable and reports the new state. */
public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder {
    private OnChildCheckedListener listener;

    public interface OnChildCheckedListener {
        void onChildCheckChanged(boolean checked, int flatPos);
    }

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            Checkable checkable = getCheckable();
            if (checkable instanceof View && ((View) checkable).hasOnClickListeners()) {
                // the checkable's own click listener sees the toggle too
                ((View) checkable).performClick();
            } else {
                checkable.toggle();
            }
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onChildCheckChanged(checkable.isChecked(), getAdapterPosition());
            }
        });
    }

    public void setOnChildCheckedListener(OnChildCheckedListener listener) {
        this.listener = listener;
    }

    public abstract Checkable getCheckable();
}
