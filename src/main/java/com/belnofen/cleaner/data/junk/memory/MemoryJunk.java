/*
 * A single item for reclaimable memory. Its size is the figure passed in rather than anything read
 * from disk, and it shows the memory icon whenever a view is given.
 */
package com.belnofen.cleaner.data.junk.memory;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;

public class MemoryJunk extends JunkItem {

    public String path;
    /**
     * Kept apart from the inherited size field; getSize returns this value unchanged.
     */
    public long size2;
    public String name;

    public MemoryJunk(String name, long size2) {
        JunkType type = JunkType.MEMORY_JUNK;
        this.name = name;
        this.size2 = size2;
        // Items start selectable, so this leaves the entry checked.
        setChecked(isSelectable());
    }

    @Override
    public void clean() {
        // Any exception from deleting path is printed and swallowed.
        try {
            FileUtils.deleteFile(new File(path));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public long getSize() {
        return this.size2;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(R.drawable.ic_memory).into(imageView);
        }
    }
}
