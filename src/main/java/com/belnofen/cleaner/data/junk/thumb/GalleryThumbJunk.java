/*
 * Models one gallery-thumbnail folder as a cleanable junk item. It holds a title and a folder
 * path, deletes that path when cleaned, measures and caches its size lazily, and always shows the
 * same bundled icon.
 */
package com.belnofen.cleaner.data.junk.thumb;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;

public class GalleryThumbJunk extends JunkItem {

    public String title;
	public String path;

	public GalleryThumbJunk(Context context, String title, String path) {
		JunkType type = JunkType.GALLERY_THUMB;

		this.context = context;
		this.title = title;
		this.path = path;
        // The item starts out checked exactly when isSelectable() reports true.
        setChecked(isSelectable());
	}

    @Override
    public void clean() {
        try {
            FileUtils.deleteFile(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public long getSize() {
		// A negative size means it has not been measured yet. A zero result is not stored, so the
		// next call measures again.
		if (size < 0) {
			long size = FileUtils.getPathSize(path);
			if (size > 0) {
				this.size = size;
			}
		}

		return size;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public void loadIcon(ImageView view) {
		if (view != null) {
			Glide.with(view.getContext()).load(R.drawable.ic_thum).into(view);
		}
	}
	
}
