package com.belnofen.cleaner.ui.expandablecheckrecyclerview.models;

import java.util.List;

/** A group in which any number of children can be checked at once. */
public class MultiCheckExpandableGroup<T> extends CheckedExpandableGroup<T> {

    public MultiCheckExpandableGroup(String title, List<T> items) {
        super(title, items);
    }

    @Override
    public void setChildChecked(int childIndex, boolean checked) {
        selectedChildren[childIndex] = checked;
    }
}
