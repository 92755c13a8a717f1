package com.belnofen.cleaner.ui.expandablecheckrecyclerview;

import android.view.ViewGroup;

import com.belnofen.cleaner.ui.expandablecheckrecyclerview.listeners.CheckChangeListener;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.belnofen.cleaner.ui.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroup;
import com.belnofen.cleaner.ui.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/** An expandable list whose children carry a check mark, kept in their CheckedExpandableGroup. */
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends CheckableChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CVH> implements CheckChangeListener, CheckableChildViewHolder.OnChildCheckedListener {
    private final ExpandableCheckHelper checkHelper;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
        checkHelper = new ExpandableCheckHelper(groupList, this);
    }

    public abstract CVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    @Override
    public CVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        CVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.setOnChildCheckedListener(this);
        return holder;
    }

    @Override
    public void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex) {
        holder.getCheckable().setChecked(((CheckedExpandableGroup) group).isChildChecked(childIndex));
        onBindCheckChildViewHolder(holder, flatPosition, (CheckedExpandableGroup) group, childIndex);
    }

    @Override
    public void onChildCheckChanged(boolean checked, int flatPos) {
        checkHelper.setChildCheckedAt(checked, groupList.getUnflattenedPosition(flatPos));
    }

    /** Redraws the rows whose check state changed. */
    @Override
    public void updateChildrenCheckState(int firstChildFlatIndex, int count) {
        notifyItemRangeChanged(firstChildFlatIndex, count);
    }
}
