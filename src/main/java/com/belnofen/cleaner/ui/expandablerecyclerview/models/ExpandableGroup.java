package com.belnofen.cleaner.ui.expandablerecyclerview.models;

import java.util.List;

/** A titled group of child items in an expandable list. */
public class ExpandableGroup<T> {
    private final String name;
    private final List<T> items;

    public ExpandableGroup(String name, List<T> items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
