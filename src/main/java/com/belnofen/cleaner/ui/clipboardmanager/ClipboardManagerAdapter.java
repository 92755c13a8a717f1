/*
 * Shows clipboard history entries as RecyclerView rows and tracks which rows are selected in a
 * boolean array parallel to the entry list. Row and check-box clicks go out through
 * ItemActionListener: opening an entry passes its index, and each selection change passes the
 * whole array. The array is rebuilt all false whenever the list is replaced, so no selection
 * carries over past setData.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.security.ClipboardData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClipboardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ClipboardData> mClipDataList;
    /**
     * One flag per entry, in the same order as mClipDataList; its length is fixed at the list size
     * when the list is set.
     */
    private boolean[] mSelectArr;
    private ItemActionListener mListener;

    public ClipboardManagerAdapter(Context context, List<ClipboardData> dataList, ItemActionListener listener) {
        mContext = context;
        mClipDataList = dataList;
        // An empty list gives a zero-length array, while a null list throws here.
        mSelectArr = new boolean[dataList.size()];
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2131558582, parent, false);
        return new ClipboardDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClipboardDataHolder clipboardDataHolder = (ClipboardDataHolder) holder;
        // Applies the stored flag because a recycled holder still shows the previous row's check
        // state.
        setSelectStatus(clipboardDataHolder, mSelectArr[position]);

        String clipText = mClipDataList.get(position).getData();
        clipboardDataHolder.tv_clipText.setText(clipText);
        clipboardDataHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mListener != null) {
                mListener.onContentClick(position);
            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat(CleanerStringDecoder.decode(""));
        // Date reads the entry's creation time as milliseconds since the epoch.
        String timeText = sdf.format((new Date(mClipDataList.get(position).getCreateTime())));
        clipboardDataHolder.tv_time.setText(timeText);
        clipboardDataHolder.iv_select.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Flips the flag in the array, not just the box, so the state survives the row being
            // recycled and rebound.
            mSelectArr[position] = !mSelectArr[position];
            setSelectStatus(clipboardDataHolder, mSelectArr[position]);
            if (mListener != null)
                mListener.onItemSelectChanged(mSelectArr);
        });
    }

    @Override
    public int getItemCount() {
        return mClipDataList != null ? mClipDataList.size() : 0;
    }

    public void setSelectAll(boolean isSelectAll) {
        // Sets every flag to one value; a 4-entry list with true gives four trues. All rows are
        // then redrawn and the listener is told once.
        for (int i = 0; i < mSelectArr.length; i++) {
            mSelectArr[i] = isSelectAll;
        }
        notifyDataSetChanged();
        if (mListener != null)
            mListener.onItemSelectChanged(mSelectArr);
    }

    public void deleteSelectData() {
        // Deletes each flagged entry, but the list and flags stay as they are until setData
        // replaces them.
        for (int i = 0; i < mSelectArr.length; i++) {
            if (mSelectArr[i] == true) {
                mClipDataList.get(i).delete();
            }
        }
    }

    public void setData(List<ClipboardData> data) {
        mClipDataList = data;
        mSelectArr = new boolean[data.size()];
        notifyDataSetChanged();
    }

    private void setSelectStatus(ClipboardDataHolder holder, boolean isSelect) {
        holder.iv_select.setChecked(isSelect);
    }

    public interface ItemActionListener {
        void onContentClick(int pos);

        void onItemSelectChanged(boolean[] isSelectArr);
    }
}
