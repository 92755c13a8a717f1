/*
 * Groups many files into one junk item with a title and an icon resource. Paths are collected
 * through addPath, each one is logged and deleted on clean, and their combined size is computed
 * lazily and cached.
 */
package com.belnofen.cleaner.data.junk.tmpLog;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TmpLogJunk extends JunkItem {

    private static final String TAG = "";

    public String title;
	public List<String> paths;
	private int iconRes;

	public TmpLogJunk(Context context, String title, int iconRes) {
		JunkType type = JunkType.TMP_LOG;

        // The list starts empty. Until addPath runs, clean deletes nothing and getSize finds no
        // positive total.
        paths = new ArrayList<>();
		this.context = context;
		this.title = title;
		this.iconRes = iconRes;
        setChecked(isSelectable());
	}

    @Override
    public void clean() {
        for (String path : paths) {
            Log.d(TAG, CleanerStringDecoder.decode("") + path);
            FileUtils.deleteFile(new File(path));
        }
    }

    @Override
	public long getSize() {
		// Sums every path. For example, files of 100 and 300 bytes give 400. A total of zero is
		// not stored, so the size stays unmeasured and is recounted on the next call.
		if (size < 0) {
            long size = 0;
            for (String path : paths) {
                size += FileUtils.getPathSize(path);
            }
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
			Glide.with(view.getContext()).load(iconRes).into(view);
		}
	}

    public void addPath(String path) {
        paths.add(path);
        // Drops the cached total so the next getSize recounts, including the new path.
        size = -1;
    }
}
