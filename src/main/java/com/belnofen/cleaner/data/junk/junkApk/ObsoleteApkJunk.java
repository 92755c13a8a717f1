/*
 * Represents a found apk file as a cleanable item. It carries the archive's label and application
 * info for display, deletes the file on clean, and reads the file size lazily.
 */
package com.belnofen.cleaner.data.junk.junkApk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;

public class ObsoleteApkJunk
        extends JunkItem {

    public String apkPath;
    public String appName;
    public ApplicationInfo applicationInfo;

    public ObsoleteApkJunk(Context context, String appName, String packageName, String apkPath,
            boolean selectable, ApplicationInfo applicationInfo) {
        JunkType type = JunkType.OBSOLETE_APK;
        this.context = context;
        this.appName = appName;
        this.apkPath = apkPath;
        setSelectable(selectable);
        this.applicationInfo = applicationInfo;
        // Selectable items start checked and the others start unchecked, so by default only apks
        // of installed packages are marked.
        setChecked(isSelectable());
    }

    @Override
    public void clean() {
        FileUtils.deleteFile(new File(apkPath));
    }

    @Override
    public long getSize() {
        // The size is read on the first call and then cached; a file first measured at 12000000
        // keeps returning 12000000 without touching storage. An empty or null apkPath leaves the
        // size at -1.
        if (size < 0 && !TextUtils.isEmpty(this.apkPath)) {
            this.size = FileUtils.getFileSize(this.apkPath);
        }

        return size;
    }

    @Override
    public String getName() {
        return appName;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        // Returns without loading when there is no view or the view has no context.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        if (applicationInfo != null) {
            // The icon is drawn from the archive's application info through the view's package
            // manager and handed to Glide as a drawable with disk caching off.
            Glide.with(context).as(Drawable.class).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(applicationInfo.loadIcon(imageView.getContext().getPackageManager())).into(imageView);
        }


    }
}
