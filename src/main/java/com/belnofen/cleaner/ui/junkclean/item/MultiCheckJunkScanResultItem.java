/*
 * Groups a list of junk items as one expandable, checkable group. It works out its all-checked
 * state and its total byte size from its children, and keeps its own checked flag separately.
 */
package com.belnofen.cleaner.ui.junkclean.item;

import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.ui.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class MultiCheckJunkScanResultItem extends MultiCheckExpandableGroup {
    public final List<JunkItem> junkItems;
    /**
     * This flag changes only through setChecked and is not derived from the children.
     */
    public boolean checked = false;

    public MultiCheckJunkScanResultItem(String title, List<JunkItem> junkItems) {
        super(title, junkItems);
        this.junkItems = junkItems;
    }

    /**
     * Null entries are skipped, so an empty list, or one holding only nulls, counts as all
     * checked.
     */
    public boolean areAllChildrenChecked() {
        for (JunkItem item : junkItems) {
            if (item != null && !item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public long getTotalSize() {
        long size = 0L;
        for (JunkItem item : junkItems) {
            if (item != null) {
                size += item.getSize();
            }
        }
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
