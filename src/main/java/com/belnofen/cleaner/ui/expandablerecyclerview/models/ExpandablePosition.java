package com.belnofen.cleaner.ui.expandablerecyclerview.models;

/** A row of an expandable list as group index and child index; childPos is -1 for the group's own row. */
public class ExpandablePosition {
    public final int groupPos;
    public final int childPos;

    public ExpandablePosition(int groupPos, int childPos) {
        this.groupPos = groupPos;
        this.childPos = childPos;
    }

    public boolean isGroup() {
        return childPos < 0;
    }
}
