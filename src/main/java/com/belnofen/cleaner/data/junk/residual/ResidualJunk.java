/*
 * Represents an app's leftover files as a cleanable item. relativePath is either a plain path
 * under external storage or a pattern made of a base directory and a file-name regex with an
 * optional suffix. getFiles resolves it once into matchedPaths, and both getSize and clean work
 * from that list. searchPaths holds names that the scanner compares with installed packages.
 */
package com.belnofen.cleaner.data.junk.residual;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResidualJunk extends JunkItem {

    public String name;
    public List<String> searchPaths;
    private static final String externalStorageRoot;
    public String relativePath;
    public List<String> matchedPaths = new ArrayList<>();

    static {
        externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public ResidualJunk(Context context, List<String> searchPaths, String name, String relativePath) {
        JunkType type = JunkType.APP_RESIDUAL;
        this.context = context;
        this.searchPaths = searchPaths;
        this.name = name;
        this.relativePath = relativePath;
        setChecked(isSelectable());
    }

    /**
     * Lists the direct children of dirPath whose names match regex, appends extension when one is
     * given, and keeps only paths that exist. Returns null when dirPath is not a directory or has
     * no children; otherwise returns a possibly empty list.
     */
    private List<String> findMatchingFiles(String dirPath, String extension, String regex) {
        // Paths that do not already contain the storage root are taken as relative to it.
        if (!dirPath.contains(externalStorageRoot)) {
            dirPath = externalStorageRoot + dirPath;
        }
        File file = new File(dirPath);
        if (!file.isDirectory()) {
            return null;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (File child : listFiles) {
            String name = child.getName();
            if (name.matches(regex)) {
                // A matching child named logs gives dirPath/logs, or that path plus the suffix
                // when one is given; the existence check is made on this final path, not on the
                // child itself.
                String path = dirPath + File.separator + name;
                if (extension != null) {
                    path = path + extension;
                }
                File matchedFile = new File(path);
                if (matchedFile.exists()) {
                    arrayList.add(path);
                }
            }
        }
        return arrayList;
    }

    // Splits the pattern into a base directory and a name regex with an optional suffix
    private List<String> parseFilePattern(String pattern) {
        if (TextUtils.isEmpty(pattern) || !pattern.contains(CleanerStringDecoder.decode(""))) {
            return null;
        }
        try {
            String delimiter = CleanerStringDecoder.decode("");
            // split[0] is the base directory and split[1] is the file part; a pattern without a
            // second part throws here and ends in null.
            String[] split = pattern.split(delimiter);
            String fileName = split[1];

            // The file part is cut at the first marker: the text before it is the name regex, and
            // the marker with everything after it is the suffix.
            int separator = fileName.indexOf(CleanerStringDecoder.decode(""));

            String nameRegex;
            String extension;
            if (separator == -1) {
                nameRegex = fileName;
                extension = null;
            } else {
                extension = fileName.substring(separator);
                nameRegex = fileName.substring(0, separator);
            }
            return findMatchingFiles(split[0], extension, nameRegex);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public void clean() {
        try {
            // Deletes exactly the paths that getFiles resolves, so a pattern is expanded first if
            // it has not been yet.
            List<String> fileList = getFiles();
            for (String file : fileList) {
                File f = new File(file);
                FileUtils.deleteFile(f);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public long getSize() {
        // A cached size is reused; it is stored only when the total is above zero.
        if (size >= 0) {
            return size;
        }
        List<String> list = getFiles();
        long size = 0;
        for (String path : list) {
            size += FileUtils.getFileSize(path);
        }
        // File sizes of 100 and 250 give 350, which is cached. A total of 0 leaves size at -1, so
        // -1 is returned and the files are summed again on the next call.
        if (size > 0) {
            this.size = size;
        }
        return this.size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void loadIcon(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).load(R.drawable.residue_icon).into(imageView);
        }
    }

    public List<String> getFiles() {
        // An empty list means the path is not yet resolved, so a pattern that matched nothing is
        // parsed again on every call.
        if (this.matchedPaths.size() == 0) {
            if (this.relativePath != null && this.relativePath.contains(CleanerStringDecoder.decode(""))) {
                List<String> parseFilePattern = parseFilePattern(this.relativePath);
                if (parseFilePattern != null) {
                    this.matchedPaths.addAll(parseFilePattern);
                }
            } else {
                // Plain paths are added without an existence check.
                this.matchedPaths.add(externalStorageRoot + this.relativePath);
            }
        }
        return this.matchedPaths;
    }
}
