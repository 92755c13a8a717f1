/*
 * Supplies the rows of the folder-picking popup, one per MediaFolder, each showing the folder's
 * display name and a check mark on the row whose index was given as selected. A row click reports
 * the holder's position at click time to the listener set through setOnItemClickListener. A null
 * context leaves the adapter with no rows.
 */
package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.privatePhoto.MediaFolder;
import com.belnofen.cleaner.ui.privatePhoto.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SafePhoneListPopMenuAdapter extends RecyclerView.Adapter {

    private static final String TAG = CleanerStringDecoder.decode("");
    private Context mContext;

    private List<MediaFolder> list = new ArrayList<>();
    /**
     * Index of the checked row; set only in the constructor, so clicking another row does not move
     * the check mark within this adapter.
     */
    private int folderIdx;

    private OnItemClickListener onItemClickListener;

    public SafePhoneListPopMenuAdapter(Context context, List<MediaFolder> folders, int selectIdx) {
        // Returning here skips storing the folders, so list stays the empty default and mContext
        // stays null.
        if (context == null) {

            return;
        }
        mContext = context;
        folderIdx = selectIdx;
        list = folders;
    }

    @Override
    public int getItemCount() {
        // A null mContext marks an adapter built without a context, and such an adapter reports no
        // rows.
        if (mContext == null) {

            return 0;
        }
        return list.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        final ItemViewHolder tmpHolder = (ItemViewHolder) holder;
        String name = list.get(index).folderPath;
        name = FileUtils.getDisplayName(name);
        // Every row is set explicitly either way, so a recycled holder that showed the check icon
        // loses it when bound to another row.
        if (index == folderIdx) {
            tmpHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            tmpHolder.checkIcon.setVisibility(View.GONE);
        }
        tmpHolder.nameText.setText(name);
        // The position is read when the click happens rather than captured from index, so it stays
        // correct if rows move after binding.
        tmpHolder.itemView.setOnClickListener(view -> {
            Tracker.onClick(view);
            // Clicks before a listener is set are ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(tmpHolder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Not attached to the parent, because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.safephone_menu_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int idx);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView checkIcon;
        final TextView nameText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_icon);
            nameText = itemView.findViewById(R.id.nameText);
        }
    }
}
