/*
 * Keeps a hidden-media area on disk and moves images and videos between it and their normal
 * locations, exposing the results as lists of folders. A lazily created singleton builds its
 * storage paths from the static context, so init must run before the first getInstance. Four
 * folder lists are cached: hidden files found by scanning the cache directory, hidden videos
 * listed in a JSON record file, and images and videos queried from MediaStore. Each list stays
 * null until its getter or loader runs. hideFiles and restoreFiles move files, update the JSON
 * record, rescan the two private lists, and keep MediaStore in step.
 */
package com.belnofen.cleaner.ui.privatePhoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.privatePhoto.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manager for private media files operations including scanning, hiding, restoring files.
 */
public class PrivateMediaManager {
    private static final String logTag = "";
    /**
     * Set by init and read by the constructor and every static helper; they fail if init has not
     * been called first.
     */
    private static Context appContext;
    private static PrivateMediaManager instance;

    private String cacheDir = null;
    /**
     * The constructor creates this path as a directory; readRecord and writeRecord append a
     * decoded suffix to it to get the record file.
     */
    private String recordFile = null;

    /**
     * A null list means not loaded yet, and each getter then loads it on demand.
     */
    private List<MediaFolder> privateFolders = null;
    private List<MediaFolder> recordFolders = null;
    private List<MediaFolder> imageFolders = null;
    private List<MediaFolder> videoFolders = null;

    public static PrivateMediaManager getInstance() {
        // The instance is created once under the class lock; later calls return it without
        // locking.
        if (instance == null) {
            synchronized (PrivateMediaManager.class) {
                if (instance == null) {
                    instance = new PrivateMediaManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private PrivateMediaManager() {
        String rootPath;
        // If the storage state equals the decoded constant, the root is the external storage
        // directory joined to the package name; otherwise it is the app's internal files
        // directory.
        if (Environment.getExternalStorageState().equals(CleanerStringDecoder.decode(""))) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + CleanerStringDecoder.decode("") + appContext.getPackageName();
        } else {
            rootPath = appContext.getFilesDir().getAbsolutePath();
        }
        FileUtils.ensureDirectory(rootPath);

        cacheDir = rootPath + CleanerStringDecoder.decode("");
        FileUtils.ensureDirectory(cacheDir);

        recordFile = rootPath + CleanerStringDecoder.decode("");
        FileUtils.ensureDirectory(recordFile);
    }

    public final List<MediaFolder> getPrivateFolders() {
        // The cache directory is only scanned on first use; later calls return the cached list
        // until refreshFolders or scanPrivateFiles rebuilds it.
        if (privateFolders == null) {
            scanPrivateFiles();
        }
        return privateFolders;
    }

    public final List<MediaFolder> getRecordFolders() {
        // If the record file is missing or unparsable, loadRecordFolders leaves the field null, so
        // this returns null and retries on every call.
        if (recordFolders == null) {
            loadRecordFolders();
        }
        return recordFolders;
    }

    public final List<MediaFolder> getImageFolders() {
        if (imageFolders == null) {
            queryImages();
        }
        return imageFolders;
    }

    public final List<MediaFolder> getVideoFolders() {
        if (videoFolders == null) {
            queryVideos();
        }
        return videoFolders;
    }

    public final void refreshFolders() {
        // Only the two private lists are rebuilt; image and video lists keep their earlier
        // MediaStore results.
        scanPrivateFiles();
        loadRecordFolders();
    }

    private static List<MediaFolder> groupByFolder(List<MediaFileInfo> files) {
        // LinkedHashMap keeps folders in the order they are first seen, e.g. "/a/x", "/b/y",
        // "/a/z" give folder "/a" with x and z, then "/b" with y. A null parentPath forms its own
        // group.
        Map<String, MediaFolder> folderMap = new LinkedHashMap<>();
        for (MediaFileInfo file : files) {
            MediaFolder folder = folderMap.get(file.parentPath);
            if (folder == null) {
                folder = new MediaFolder();
                folderMap.put(file.parentPath, folder);
                folder.folderPath = file.parentPath;
            }
            folder.files.add(file);
        }
        return new ArrayList<>(folderMap.values());
    }

    public final List<MediaFolder> scanPrivateFiles() {
        List<File> fileList = FileUtils.listFilesRecursively(new File(cacheDir));
        List<MediaFileInfo> files = new ArrayList<>();
        // Every file under the cache directory gets the same decoded type and its on-disk
        // modification time.
        for (File file : fileList) {
            files.add(new MediaFileInfo(file.getAbsolutePath(), CleanerStringDecoder.decode(""), file.lastModified()));
        }
        privateFolders = groupByFolder(files);
        return privateFolders;
    }

    public final List<MediaFolder> loadRecordFolders() {
        JSONArray record = readRecord();
        // With no readable record the previous recordFolders is kept and null is returned; an
        // empty array gives an empty list.
        if (record == null) {
            return null;
        }
        List<MediaFileInfo> files = new ArrayList<>();
        for (int i = 0; i < record.length(); i++) {
            // The record stores only paths, so each entry gets modification time 0.
            files.add(new MediaFileInfo(record.optString(i), CleanerStringDecoder.decode(""), 0L));
        }
        recordFolders = groupByFolder(files);
        return recordFolders;
    }

    public final List<MediaFolder> queryImages() {
        List<MediaFileInfo> files = new ArrayList<>();
        try {
            Cursor cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, CleanerStringDecoder.decode(""));
            if (cursor == null) {
                // A null cursor returns early and leaves imageFolders as it was.
                return null;
            }
            while (cursor.moveToNext()) {
                // Column indexes are looked up on every row, and path and time come from two
                // decoded column names.
                files.add(new MediaFileInfo(cursor.getString(cursor.getColumnIndex(CleanerStringDecoder.decode(""))), CleanerStringDecoder.decode(""), cursor.getLong(cursor.getColumnIndex(CleanerStringDecoder.decode("")))));
            }
            cursor.close();
        } catch (Exception e) {
            // Query failures keep the images collected so far
        }
        imageFolders = groupByFolder(files);
        return imageFolders;
    }

    public final List<MediaFolder> queryVideos() {
        try {
            Cursor cursor = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, CleanerStringDecoder.decode(""));
            if (cursor == null) {
                // As with images, a null cursor returns null, but on an exception no new list is
                // assigned.
                return null;
            }
            List<MediaFileInfo> files = new ArrayList<>();
            while (cursor.moveToNext()) {
                files.add(new MediaFileInfo(cursor.getString(cursor.getColumnIndex(CleanerStringDecoder.decode(""))), CleanerStringDecoder.decode(""), cursor.getLong(cursor.getColumnIndex(CleanerStringDecoder.decode("")))));
            }
            cursor.close();
            videoFolders = groupByFolder(files);
        } catch (Exception e) {
            // Query failures keep the previous video folders
        }
        return videoFolders;
    }

    private JSONArray readRecord() {
        String recordPath = recordFile + CleanerStringDecoder.decode("");
        File file = new File(recordPath);
        // Both a missing file and invalid JSON give null, which callers treat as "no record".
        if (!file.exists()) {
            return null;
        }
        String content = FileUtils.readFileToString(file);
        try {
            return new JSONArray(content);
        } catch (JSONException e) {
            return null;
        }
    }

    private void writeRecord(JSONArray record) {
        String recordPath = recordFile + CleanerStringDecoder.decode("");
        // Callers always pass the complete record, built from scratch by appendToRecord or
        // removeFromRecord.
        FileUtils.writeStringToFile(record.toString(), recordPath, false);
    }

    private void appendToRecord(List<String> filesToRecord) {
        // New paths come first, then the existing ones, e.g. existing [a, b] plus [c] becomes [c,
        // a, b]; duplicates are kept. An empty list with no existing record still writes an empty
        // array.
        JSONArray newRecord = new JSONArray();
        for (String record : filesToRecord) {
            newRecord.put(record);
        }
        JSONArray existRecord = readRecord();
        if (existRecord != null && existRecord.length() > 0) {
            for (int i = 0; i < existRecord.length(); i++) {
                newRecord.put(existRecord.optString(i));
            }
        }
        writeRecord(newRecord);
    }

    private void removeFromRecord(List<String> filesToRemove) {
        JSONArray oldRecord = readRecord();
        // Without a readable record nothing is written, so removals never create the file.
        if (oldRecord == null) {
            return;
        }
        JSONArray newRecord = new JSONArray();
        for (int i = 0; i < oldRecord.length(); i++) {
            String path = oldRecord.optString(i);
            if (!filesToRemove.contains(path)) {
                newRecord.put(path);
            }
        }
        writeRecord(newRecord);
    }

    private static void notifyMediaScanned(String path) {
        // The action and the URI prefix are decoded constants, and the path is appended to the
        // prefix.
        Intent mediaScanIntent = new Intent(CleanerStringDecoder.decode(""));
        Uri scannedPathUri = Uri.parse(CleanerStringDecoder.decode("") + path);
        mediaScanIntent.setData(scannedPathUri);
        appContext.sendBroadcast(mediaScanIntent);
    }

    private static void deleteFromMediaStore(Uri contentUri, List<String> files) {
        // A null or empty list returns before the resolver is touched, so no clause with zero
        // placeholders is built.
        if (files == null || files.isEmpty()) return;
        StringBuilder where = new StringBuilder();
        where.append(CleanerStringDecoder.decode(""));
        for (String file : files) {
            // A decoded separator is added before each placeholder once the builder holds more
            // than one character, so three files give three "?" matched by a three-element
            // argument array.
            if (where.length() > 1) {
                where.append(CleanerStringDecoder.decode(""));
            }
            where.append("?");
        }
        where.append(CleanerStringDecoder.decode(""));
        Log.e(logTag, CleanerStringDecoder.decode("") + where.toString());
        appContext.getContentResolver().delete(contentUri, CleanerStringDecoder.decode("") + where.toString(), files.toArray(new String[0]));
    }

    /**
     * Returns how many files were moved; failed moves are skipped without stopping the loop.
     */
    public final int hideFiles(List<MediaFileInfo> filesToHide) {
        List<String> imagesToRemove = new ArrayList<>();
        List<String> videosToRecord = new ArrayList<>();
        List<String> videosToRemove = new ArrayList<>();
        int imageCount = 0;
        int videoCount = 0;

        for (MediaFileInfo file : filesToHide) {
            if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                // The image's absolute path is appended to cacheDir, so its folder structure is
                // mirrored under the cache directory; a decoded suffix is then added.
                String newPath = cacheDir + file.path + CleanerStringDecoder.decode("");
                FileUtils.ensureDirectory(new File(newPath).getParentFile().getAbsolutePath());
                // The copy is tried only when the rename fails, and either success queues the
                // original path for MediaStore removal.
                if (new File(file.path).renameTo(new File(newPath))) {
                    imagesToRemove.add(file.path);
                    imageCount++;
                } else {
                    try {
                        FileUtils.copyFile(new File(file.path), new File(newPath));
                        imagesToRemove.add(file.path);
                        imageCount++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                // Videos stay in their own folder under a suffixed name, so scanning the cache
                // directory cannot find them; the new path goes into the record instead.
                String newPath = file.path + CleanerStringDecoder.decode("");
                FileUtils.ensureDirectory(new File(newPath).getParentFile().getAbsolutePath());
                if (new File(file.path).renameTo(new File(newPath))) {
                    videosToRemove.add(file.path);
                    videosToRecord.add(newPath);
                    videoCount++;
                }
            }
        }
        // The record is written before refreshFolders so the reloaded record list includes these
        // videos.
        appendToRecord(videosToRecord);
        refreshFolders();
        // MediaStore rows are matched by the original paths collected above.
        deleteFromMediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagesToRemove);
        deleteFromMediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videosToRemove);
        return imageCount + videoCount;
    }

    public final int restoreFiles(List<MediaFileInfo> filesToRestore) {
        int imageCount = 0;
        int videoCount = 0;
        List<String> videosToRemove = new ArrayList<>();

        for (MediaFileInfo file : filesToRestore) {
            if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                // Drops the cacheDir prefix and the last five characters, so it reverses hideFiles
                // only when that suffix is five characters long; e.g. a 40-character path with a
                // 10-character cacheDir keeps characters 10 to 34.
                String newPath = file.path.substring(cacheDir.length(), file.path.length() - 5);
                File oldFile = new File(file.path);
                File newFile = new File(newPath);
                FileUtils.ensureDirectory(newFile.getParent());
                if (oldFile.renameTo(newFile)) {
                    notifyMediaScanned(newPath);
                    imageCount++;
                } else {
                    try {
                        FileUtils.copyFile(oldFile, newFile);
                        // The hidden copy is deleted only after copyFile returns without an
                        // exception.
                        FileUtils.deleteFile(oldFile);
                        notifyMediaScanned(newPath);
                        imageCount++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                // Removes the same five trailing characters in place; no directory is created
                // because the video never left its folder.
                String newPath = file.path.substring(0, file.path.length() - 5);
                if (new File(file.path).renameTo(new File(newPath))) {
                    // The suffixed path is queued because it is the form hideFiles stored in the
                    // record.
                    videosToRemove.add(file.path);
                    notifyMediaScanned(newPath);
                    videoCount++;
                }
            }
        }
        // The record is updated before refreshFolders so the reloaded record list no longer shows
        // restored videos.
        removeFromRecord(videosToRemove);
        refreshFolders();
        return imageCount + videoCount;
    }

    public final void deleteFiles(List<MediaFileInfo> filesToDelete) {
        List<String> videosToDelete = new ArrayList<>();
        for (MediaFileInfo file : filesToDelete) {
            // Both types are deleted from disk, but only the second type's paths are removed from
            // the record.
            if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                FileUtils.deleteFile(new File(file.path));
            } else if (TextUtils.equals(file.type, CleanerStringDecoder.decode(""))) {
                FileUtils.deleteFile(new File(file.path));
                videosToDelete.add(file.path);
            }
        }
        // refreshFolders is not called, so cached lists keep these entries until the next refresh
        // or scan.
        removeFromRecord(videosToDelete);
    }
}
