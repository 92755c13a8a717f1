package com.belnofen.cleaner.ui.headeritem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups, each shown as an optional header row, its child rows and an optional footer
 * row. Subclasses give the counts, layouts and bindings; a click on a header is handed to the header listener.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    // child counts as last shown, so that a group's rows can be removed after its count changed
    private final List<Integer> mShownChildCounts = new ArrayList<>();

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    private int rowsOfGroup(int groupPosition, int childCount) {
        return (hasHeader(groupPosition) ? 1 : 0) + childCount + (hasFooter(groupPosition) ? 1 : 0);
    }

    private void rememberChildCounts() {
        mShownChildCounts.clear();
        for (int i = 0; i < getGroupCount(); i++) {
            mShownChildCounts.add(getChildrenCount(i));
        }
    }

    private int shownChildCount(int groupPosition) {
        return groupPosition < mShownChildCounts.size() ? mShownChildCounts.get(groupPosition) : getChildrenCount(groupPosition);
    }

    @Override
    public int getItemCount() {
        rememberChildCounts();
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOfGroup(i, mShownChildCounts.get(i));
        }
        return count;
    }

    /** The first row of a group. */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += rowsOfGroup(i, shownChildCount(i));
        }
        return position;
    }

    /** Group index, row type and child index (-1 for header and footer) of a row. */
    private int[] locate(int position) {
        int rest = position;
        for (int i = 0; i < getGroupCount(); i++) {
            int children = getChildrenCount(i);
            if (hasHeader(i)) {
                if (rest == 0) {
                    return new int[]{i, TYPE_HEADER, -1};
                }
                rest--;
            }
            if (rest < children) {
                return new int[]{i, TYPE_CHILD, rest};
            }
            rest -= children;
            if (hasFooter(i)) {
                if (rest == 0) {
                    return new int[]{i, TYPE_FOOTER, -1};
                }
                rest--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] row = locate(position);
        int groupPosition = row[0];
        if (row[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, groupPosition);
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (row[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, row[2]);
        }
    }

    /** Redraws every row after the groups changed. */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /** Takes out the rows of a group's children, which its count no longer holds. */
    public void removeChildren(int groupPosition) {
        int removed = shownChildCount(groupPosition) - getChildrenCount(groupPosition);
        int first = getPositionForGroup(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition);
        rememberChildCounts();
        if (removed > 0) {
            notifyItemRangeRemoved(first, removed);
        }
    }

    /** Adds the rows of a group's children that its count newly holds. */
    public void insertChildren(int groupPosition) {
        int before = shownChildCount(groupPosition);
        int first = getPositionForGroup(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + before;
        int inserted = getChildrenCount(groupPosition) - before;
        rememberChildCounts();
        if (inserted > 0) {
            notifyItemRangeInserted(first, inserted);
        }
    }
}
