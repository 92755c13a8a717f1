package com.belnofen.cleaner.utils;

import android.os.Environment;

import java.io.File;

/** File helpers of the junk cleaners: recursive delete and the byte size of a file or folder. */
public class FileUtils {

    /** Deletes a file, or a folder with all it holds; the storage roots themselves are never deleted. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists() || isStorageRoot(file)) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    private static boolean isStorageRoot(File file) {
        String path = file.getAbsoluteFile().toURI().normalize().getPath();
        return path.equals("/") || new File(path).equals(Environment.getExternalStorageDirectory().getAbsoluteFile());
    }

    public static long getFolderSize(String path) {
        return path == null ? 0 : getFolderSize(new File(path));
    }

    /** The bytes of all files under the folder (a plain file counts as itself). */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (!folder.isDirectory()) {
            return folder.length();
        }
        long size = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** The size of what the path names, file or folder. */
    public static long getPathSize(String path) {
        return getFolderSize(path);
    }
}
