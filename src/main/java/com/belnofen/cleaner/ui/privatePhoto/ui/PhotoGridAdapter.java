package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.privatePhoto.MediaFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of media files. Out of selection mode a tap opens the file and a long press starts selection mode;
 * in selection mode a tap ticks or unticks the file. The ticked positions are kept in the list handed in.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {

    public interface PhotoSelectionListener {
        void onEmptyStateChanged(boolean hasItems);

        void onSelectionStarted();

        void onItemClicked(List<MediaFileInfo> allItems, int itemIndex);

        void onSelectionCountChanged(int selectionCount);
    }

    protected final Context context;
    protected final String type;
    protected List<MediaFileInfo> items;
    protected final List<Integer> selectedIndices;
    protected final PhotoSelectionListener listener;
    protected boolean selectionMode;

    public PhotoGridAdapter(Context context, String type, List<MediaFileInfo> items, List<Integer> selectedIndices,
                            PhotoSelectionListener listener, boolean selectionMode) {
        this.context = context;
        this.type = type;
        this.items = items;
        this.selectedIndices = selectedIndices;
        this.listener = listener;
        this.selectionMode = selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedIndices.clear();
        }
        notifyDataSetChanged();
    }

    public List<MediaFileInfo> getSelectedItems() {
        List<MediaFileInfo> selected = new ArrayList<>();
        for (int index : selectedIndices) {
            selected.add(items.get(index));
        }
        return selected;
    }

    public void removeItems(List<MediaFileInfo> removed) {
        items = new ArrayList<>(items);
        items.removeAll(removed);
        selectedIndices.clear();
        notifyDataSetChanged();
        listener.onSelectionCountChanged(0);
        listener.onEmptyStateChanged(!items.isEmpty());
    }

    public void updateData(List<MediaFileInfo> data) {
        items = data == null ? new ArrayList<>() : data;
        selectedIndices.clear();
        notifyDataSetChanged();
        listener.onSelectionCountChanged(0);
        listener.onEmptyStateChanged(!items.isEmpty());
    }

    protected void toggle(int index) {
        if (selectedIndices.contains(index)) {
            selectedIndices.remove(Integer.valueOf(index));
        } else {
            selectedIndices.add(index);
            Collections.sort(selectedIndices);
        }
        notifyItemChanged(index);
        listener.onSelectionCountChanged(selectedIndices.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_private_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        Glide.with(context).load(new File(items.get(position).path)).into(holder.photo);
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selectedIndices.contains(position));
        holder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectionMode) {
                toggle(index);
            } else {
                listener.onItemClicked(items, index);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (selectionMode || index == RecyclerView.NO_POSITION) {
                return false;
            }
            listener.onSelectionStarted();
            selectionMode = true;
            toggle(index);
            notifyDataSetChanged();
            return true;
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final CheckBox check;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            check = itemView.findViewById(R.id.cb_select);
        }
    }
}
