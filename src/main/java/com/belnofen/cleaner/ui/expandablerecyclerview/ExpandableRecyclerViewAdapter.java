package com.belnofen.cleaner.ui.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.ui.expandablerecyclerview.listeners.OnGroupExpandCollapseListener;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroup;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroupList;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandablePosition;
import com.belnofen.cleaner.ui.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/** A RecyclerView adapter over groups of children; a click on a group row shows or hides its children. */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {
    public static final int GROUP_VIEW_TYPE = 2;
    public static final int CHILD_VIEW_TYPE = 1;

    protected final ExpandableGroupList groupList;
    private OnGroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groupList = new ExpandableGroupList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public void setOnGroupExpandCollapseListener(OnGroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groupList.groups;
    }

    public boolean isGroupExpanded(int groupPos) {
        return groupList.expanded[groupPos];
    }

    @Override
    public int getItemCount() {
        return groupList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return groupList.getUnflattenedPosition(position).isGroup() ? GROUP_VIEW_TYPE : CHILD_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == GROUP_VIEW_TYPE) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExpandablePosition pos = groupList.getUnflattenedPosition(position);
        ExpandableGroup group = groupList.groups.get(pos.groupPos);
        if (pos.isGroup()) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (isGroupExpanded(pos.groupPos)) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos.childPos);
        }
    }

    /** Expands a collapsed group and collapses an expanded one; returns whether it is expanded now. */
    @Override
    public boolean onGroupClick(int flatPos) {
        ExpandablePosition pos = groupList.getUnflattenedPosition(flatPos);
        ExpandableGroup group = groupList.groups.get(pos.groupPos);
        boolean expand = !groupList.expanded[pos.groupPos];
        groupList.expanded[pos.groupPos] = expand;
        if (expand) {
            notifyItemRangeInserted(flatPos + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(group);
            }
        } else {
            notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(group);
            }
        }
        return expand;
    }
}
