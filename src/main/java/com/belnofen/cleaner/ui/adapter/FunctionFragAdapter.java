/*
 * Shows a list of function-tab entries in a RecyclerView, one row per entry with its title,
 * summary and icon, and passes row taps to an optional listener. The constructor stores the
 * context, the title resource and the caller's list. onCreateViewHolder inflates one row layout
 * for each holder, and onBindViewHolder fills that row from the list entry at the bound position.
 * All rows share a single view type.
 */
package com.belnofen.cleaner.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem;

import java.util.ArrayList;
import java.util.List;

public class FunctionFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEMS = 20000;

    private static final String TAG = CleanerStringDecoder.decode("");


    private List<FunctionTabItem> list = new ArrayList<>();

    private Context mContext;

    //私有成员
    private int mTitleRes;


    /**
     * A null context makes the constructor return early, so list keeps its empty default and
     * mContext stays null, which makes getRealItemCount report zero.
     */
    public FunctionFragAdapter(Context context, int titleRes, List<FunctionTabItem> list) {

        if (context == null) {
            return;
        }

        mContext = context;
        // The caller's list object itself is stored here, so later changes the caller makes to it
        // are what the adapter reads on its next bind.
        this.list = list;
        mTitleRes = titleRes;//标题资源ID
    }

    @Override
    public int getItemCount() {
        return getRealItemCount();
    }

    public int getRealItemCount() {
        // Zero when the constructor returned early; otherwise the size of the stored list.
        return mContext == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.title.setText(list.get(position).getTitle());
        itemHolder.summary.setText(list.get(position).getSummary());
        itemHolder.icon.setImageResource(list.get(position).getIconRes());

        // The position is the one captured at this bind. The listener field is read at click time,
        // so a listener set after binding still receives taps.
        itemHolder.itemView.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // The view-type argument is not used, because getItemViewType returns the same value for
        // every row.
        holder = new ItemViewHolder(inflater.inflate(2131558574, viewGroup, false));
        return holder;
    }

    /**
     * 点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 点击事件处理
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        final TextView title;

        final TextView summary;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(2131361972);
            title = itemView.findViewById(R.id.title);
            summary = itemView.findViewById(2131362177);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant, so RecyclerView keeps all rows in one
        // recycling pool.
        return TYPE_ITEMS;
    }
}
