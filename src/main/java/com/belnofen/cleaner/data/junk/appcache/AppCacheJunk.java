/*
 * Models one installed app's cache as a junk item whose locations start as path patterns.
 * getResolvedPaths turns these into existing absolute paths on first use: resolvePath puts the
 * package name into the pattern, and when that path is missing and searchFallback is on,
 * expendPattern lists a folder and keeps the children whose names match a regular expression.
 * clean deletes and getSize sums the resolved paths. When the folders give no size, the system's
 * storage stats can supply one on Android O and later. The icon comes from the ApplicationInfo the
 * caller sets.
 */
package com.belnofen.cleaner.data.junk.appcache;

import android.app.usage.StorageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.utils.FileUtils;
import com.belnofen.cleaner.utils.StorageStatsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppCacheJunk extends JunkItem {
    public String packageName;
    protected String label;
    private boolean searchFallback;
    protected List<String> resolvedPaths = new ArrayList<>();
    /**
     * Callers fill this before the first getResolvedPaths call; once any path has resolved,
     * patterns added later are never looked at.
     */
    public final List<String> patterns = new ArrayList<>();
    private ApplicationInfo appInfo;
    private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public AppCacheJunk(Context c, String packageName, String label, boolean removable, boolean searchFallback){
        this.context = c;
        this.packageName = packageName;
        this.label = label;
        this.setSelectable(removable);
        this.searchFallback = searchFallback;
        setChecked(isSelectable());
    }

    private List<String> resolvePath(String dirPath){
        List<String> paths = new ArrayList<>();
        // At most one of the three rewrites is applied, the first whose marker occurs, each
        // wrapping the package name into the pattern.
        if (dirPath.contains(CleanerStringDecoder.decode(""))){
            dirPath = dirPath.replace(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + this.packageName + CleanerStringDecoder.decode(""));
        }else if (dirPath.contains(CleanerStringDecoder.decode(""))){
            dirPath = dirPath.replace(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + this.packageName + CleanerStringDecoder.decode(""));
        }else if (dirPath.contains(CleanerStringDecoder.decode(""))){
            dirPath = dirPath.replace(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + this.packageName + CleanerStringDecoder.decode(""));
        }
        // Patterns are relative to the external storage root.
        String targetPath = storageRoot + dirPath;
        if (new File(targetPath).exists()){
            // The fallback search runs only when the direct path is missing and searchFallback was
            // set; otherwise the list comes back empty.
            paths.add(targetPath);
        }else if(searchFallback){
            //need to expand the path pattern
            List<String> aliasPaths = expendPattern(dirPath);
            if (aliasPaths != null){
                paths.addAll(aliasPaths);
            }
        }

        return paths;
    }

    /**
     * Returns null when basePath is not a directory or lists no entries; expendPattern passes that
     * null on and resolvePath then adds nothing.
     */
    private List<String> listMatchingFiles(String basePath, String extension, String pattern){
        // relative paths are resolved against the external storage root
        if (!basePath.contains(storageRoot)){
            basePath = storageRoot+ basePath;
        }
        File base = new File(basePath);
        if (!base.isDirectory()){
            return null;
        }

        File[] files = base.listFiles();
        if (files == null || files.length==0){
            return null;
        }

        List<String> paths = new ArrayList<>();
        for (File f:files){
            String aliasName = f.getName();
            // String.matches must match the whole child name, not just a part of it.
            if (aliasName.matches(pattern)){
                //match
                String fullPath = basePath + File.separator + aliasName;
                if (extension !=null){
                    // With basePath "/s/d", child "abc" and extension "/cache", the candidate is
                    // "/s/d/abc/cache", kept only if it exists.
                    fullPath = fullPath + extension;
                }
                if (new File(fullPath).exists()){
                    paths.add(fullPath);
                }
            }
        }

        return paths;

    }

    /**
     * Splits a pattern at its marker: the text before it is the folder to list, and the text after
     * it holds the name regex followed, optionally, by a suffix appended to each match.
     */
    private List<String> expendPattern(String dirPath) {
        if (TextUtils.isEmpty(dirPath)){
            return null;
        }

        if (!dirPath.contains(CleanerStringDecoder.decode(""))){
            return null;
        }

        try {
            String prefixPath;
            String suffixPath;
            String regPattern;
            String[] slices = dirPath.split(CleanerStringDecoder.decode(""));
            // -1 means the whole second slice is the regex; otherwise the regex ends at
            // suffixStart and the suffix runs from there to the end.
            int suffixStart = slices[1].indexOf(CleanerStringDecoder.decode(""));
            if (suffixStart == -1) {
                prefixPath = slices[0];
                suffixPath = null;
                regPattern = slices[1];
            } else {
                suffixPath = slices[1].substring(suffixStart);
                prefixPath = slices[0];
                regPattern = slices[1].substring(0, suffixStart);
            }
            return listMatchingFiles(prefixPath, suffixPath, regPattern);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void clean() {
        for (String path:getResolvedPaths()){
            File file = new File(path);
            FileUtils.deleteFile(file);
        }
    }

    @Override
    public long getSize(boolean preferStorageStats) {
        // Folder totals are computed once; a positive sum becomes the cached size.
        if (size<0){
            long s=0;
            for (String path:getResolvedPaths()){
                s += FileUtils.getFolderSize(path);
            }

            if (s>0){
                size = s;
            }
        }

        //If folder size is 0, try sdk getStorageStats method
        if (preferStorageStats && size < 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //use raw data
                    StorageStats storageStats = StorageStatsUtils.collectStorageStats(context, packageName).get(0);
                    size = storageStats.getCacheBytes();
                }
            } catch (Exception ignore) {
            }
        }

        return size;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        // No icon is loaded until setAppInfo has been called.
        if (imageView != null && imageView.getContext() != null) {
            if (appInfo != null) {
                // Disk caching is off, so the drawable is fetched from the package manager on each
                // load.
                Glide.with(context).as(Drawable.class).diskCacheStrategy(DiskCacheStrategy.NONE).load(appInfo.loadIcon(imageView.getContext().getPackageManager())).into(imageView);
            }
        }
    }

    public List<String> getResolvedPaths() {
        // An empty list triggers resolution, so patterns that resolve to nothing are searched
        // again on every call.
        if (resolvedPaths.size() == 0){
            // resolved lazily from the patterns; not thread safe
            if (patterns.size() == 0) {
                return resolvedPaths;
            }
            for (String pattern : patterns) {
                // Null patterns are skipped, not passed to resolvePath.
                if (pattern == null) continue;
                List<String> paths = resolvePath(pattern);
                resolvedPaths.addAll(paths);
            }
        }
        return resolvedPaths;
    }

    public void setAppInfo(ApplicationInfo appInfo){
        this.appInfo = appInfo;
    }
}
