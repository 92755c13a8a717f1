/*
 * Wraps one storage folder as a cleanable junk item: the constructor turns the given path into an
 * absolute path under external storage, getSize sums the folder size once and keeps a positive
 * total, and clean deletes each stored path.
 */
package com.belnofen.cleaner.data.junk.adcache;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdCacheJunk extends JunkItem {
    public String title;
    protected List<String> paths=new ArrayList<String>();
    /**
     * Read once when the class loads, so every instance resolves against the same root.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public AdCacheJunk(Context c, String title, String dirPath){
        JunkType type = JunkType.AD_CACHE;
        context = c;
        this.title = title;

        // A null dirPath leaves paths empty, so getSize finds nothing to add and clean deletes
        // nothing.
        if (dirPath !=null){
            // relative paths are resolved against the external storage root
            if (!dirPath.contains(storageRoot)){
                dirPath = storageRoot + dirPath;
            }
            paths.add(dirPath);
        }

        // The item starts checked exactly when the base class reports it selectable.
        setChecked(isSelectable());
    }

    @Override
    public void clean() {
        for (String path:paths){
            File file = new File(path);
            FileUtils.deleteFile(file);
        }
    }

    @Override
    public long getSize() {
        // A negative size means not computed yet; a zero total is not stored, so the folders are
        // measured again on the next call.
        if (size<0){
            long s=0;
            for (String path: paths){
                s += FileUtils.getFolderSize(path);
            }
            if (s>0){
                size = s;
            }
        }
        return size;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_junk_adcahce);
    }
}
