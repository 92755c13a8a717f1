package com.belnofen.cleaner.ui.expandablerecyclerview.models;

import android.widget.ExpandableListView;

import java.util.List;

/**
 * The groups of an expandable list and which of them are expanded, mapped onto the flat row positions of a
 * RecyclerView: each group is one row, followed by one row per child while it is expanded.
 */
public class ExpandableGroupList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expanded;

    public ExpandableGroupList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    private int rowCount(int groupPos) {
        return expanded[groupPos] ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowCount(i);
        }
        return count;
    }

    /** The group and child that a flat row shows. */
    public ExpandablePosition getUnflattenedPosition(int flatPos) {
        int rest = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = rowCount(i);
            if (rest < rows) {
                return new ExpandablePosition(i, rest - 1);
            }
            rest -= rows;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }

    /** The flat row where the children of a group start (the row after the group's own). */
    public int getFlatGroupPosition(int groupPos) {
        int row = 0;
        for (int i = 0; i < groupPos; i++) {
            row += rowCount(i);
        }
        return row + 1;
    }

    /** The flat row where the children of the position's group start. */
    public int getChildFlatPosition(ExpandablePosition position) {
        return getFlatGroupPosition(position.groupPos);
    }

    /** The flat row of a group (childPos -1) or of a child. */
    public int getFlatPosition(ExpandablePosition position) {
        return getFlatGroupPosition(position.groupPos) + position.childPos;
    }

    /** The flat row of a child given as an ExpandableListView packed position. */
    public int getFlatPositionFromPacked(long packedPosition) {
        return getFlatPosition(new ExpandablePosition(ExpandableListView.getPackedPositionGroup(packedPosition),
                ExpandableListView.getPackedPositionChild(packedPosition)));
    }
}
