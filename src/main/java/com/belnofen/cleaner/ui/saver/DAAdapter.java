package com.belnofen.cleaner.ui.saver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The battery saver's grid of draining apps, all chosen at first; a tap chooses or drops one. */
public class DAAdapter extends RecyclerView.Adapter<DAAdapter.AppHolder> {
    // minutes of battery that one day's whole drain stands for
    private static final double MINUTES_PER_FULL_SHARE = 60;
    private final List<BatteryUsageEntry> entries;
    private final Set<BatteryUsageEntry> selected = new HashSet<>();
    private OnSelectionChangedListener listener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int count);
    }

    public DAAdapter(List<BatteryUsageEntry> entries) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        selected.addAll(this.entries);
    }

    /** Sets the listener and tells it the current count. */
    public void setOnSelectionChanged(OnSelectionChangedListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onSelectionChanged(selected.size());
        }
    }

    public List<BatteryUsageEntry> getSelectedSipper() {
        List<BatteryUsageEntry> result = new ArrayList<>();
        for (BatteryUsageEntry entry : entries) {
            if (selected.contains(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The minutes that stopping the chosen apps saves: their share of the drain, at least one each. */
    public int getEstimateSavedMins() {
        double share = 0;
        for (BatteryUsageEntry entry : selected) {
            share += entry.getSharePercent();
        }
        return Math.max(selected.size(), (int) Math.round(share / 100 * MINUTES_PER_FULL_SHARE));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saver_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        BatteryUsageEntry entry = entries.get(position);
        holder.icon.setImageDrawable(entry.getAppIcon());
        holder.label.setText(entry.getAppLabel());
        holder.check.setChecked(selected.contains(entry));
        holder.itemView.setOnClickListener(v -> {
            if (!selected.remove(entry)) {
                selected.add(entry);
            }
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                listener.onSelectionChanged(selected.size());
            }
        });
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox check;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.title);
            check = itemView.findViewById(R.id.checkbox);
        }
    }
}
