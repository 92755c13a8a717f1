package com.belnofen.cleaner.ui.expandablecheckrecyclerview.models;

import com.belnofen.cleaner.ui.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/** A group whose children can be checked; the subclass decides how a click changes the checks. */
public abstract class CheckedExpandableGroup<T> extends ExpandableGroup<T> {
    public boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List<T> items) {
        super(title, items);
        selectedChildren = new boolean[getItemCount()];
    }

    public abstract void setChildChecked(int childIndex, boolean checked);

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void clearChecks() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    public int getChildCount() {
        return getItemCount();
    }
}
