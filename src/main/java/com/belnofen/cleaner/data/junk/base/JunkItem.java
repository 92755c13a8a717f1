/*
 * Base for one cleanable entry in a list. Subclasses supply deletion, a display name and an icon,
 * while this class holds the checked and selectable flags and a cached size.
 */
package com.belnofen.cleaner.data.junk.base;

import android.content.Context;
import android.widget.ImageView;

public abstract class JunkItem {

    protected Context context;
    /**
     * -1 marks a size not yet computed; subclasses that cache the size lazily test for a negative
     * value.
     */
    protected long size = -1;
    private boolean checked = false;

    private boolean selectable = true;

    public JunkItem() {
        JunkType type = JunkType.APP_CACHE;
    }

    public long getSize() {
        return getSize(false);
    }

    public long getSize(boolean force) {
        return this.size;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public abstract void clean();

    public abstract String getName();

    public abstract void loadIcon(ImageView imageView);

}
