package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.content.Context;

import com.belnofen.cleaner.ui.privatePhoto.MediaFileInfo;

import java.util.List;

/**
 * The grid of gallery files to move into the vault: in pick mode a tap ticks or unticks a file.
 */
public class PhotoPickAdapter extends PhotoGridAdapter {

    public interface PhotoSelectionListener {
        void onEmptyStateChanged(boolean hasItems);

        void onSelectionStarted();

        void onItemClicked(int itemIndex);

        void onSelectionCountChanged(int selectionCount);
    }

    public PhotoPickAdapter(Context context, String type, List<MediaFileInfo> items, List<Integer> selectedIndices,
                            final PhotoSelectionListener listener, boolean pickMode) {
        super(context, type, items, selectedIndices, new PhotoGridAdapter.PhotoSelectionListener() {
            @Override
            public void onEmptyStateChanged(boolean hasItems) {
                listener.onEmptyStateChanged(hasItems);
            }

            @Override
            public void onSelectionStarted() {
                listener.onSelectionStarted();
            }

            @Override
            public void onItemClicked(List<MediaFileInfo> allItems, int itemIndex) {
                listener.onItemClicked(itemIndex);
            }

            @Override
            public void onSelectionCountChanged(int selectionCount) {
                listener.onSelectionCountChanged(selectionCount);
            }
        }, pickMode);
    }

    public void setPickMode(boolean pickMode) {
        setSelectionMode(pickMode);
    }

    public void selectAll() {
        selectedIndices.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedIndices.add(i);
        }
        notifyDataSetChanged();
        listener.onSelectionCountChanged(selectedIndices.size());
    }

    public void deselectAll() {
        selectedIndices.clear();
        notifyDataSetChanged();
        listener.onSelectionCountChanged(0);
    }
}
