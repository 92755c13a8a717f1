package com.belnofen.cleaner.ui.expandablerecyclerview.listeners;

import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroup;

public interface OnGroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
