/*
 * File helpers for deleting a file and then telling the media scanner, and for turning a byte
 * count into a short size string. deleteFile returns the path on success and an empty string on
 * failure, which DuplicateUtils tests with TextUtils.isEmpty. notifyMediaScanner uses
 * MediaScannerConnection on KitKat and later, and a broadcast about the parent folder on older
 * releases.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.io.File;

public final class FileHelper {
    private static final String LOG_TAG = CleanerStringDecoder.decode("");

    /**
     * Any exception, including one from File.delete, is swallowed and also yields the empty
     * string.
     */
    public static String deleteFile(String path, Context context) {
        String result = "";

        try {
            File file = new File(path);
            if(!file.delete()) {
                path = "";
            } else {
                // Runs only after a successful delete, so the media index is told about the
                // removed file.
                notifyMediaScanner(context, path);
            }

            result = path;
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Each branch divides by 1024 once more and appends its own unit suffix. The last branch keeps
     * hundredths: 1536 after two divisions becomes 1536*100/1024 = 150, printed as 1, the
     * separator, then 50.
     */
    public static String formatSize(long size) {
        if(size < 1024L) {
            return String.valueOf(size) + CleanerStringDecoder.decode("");
        } else {
            size /= 1024L;
            if(size < 1024L) {
                return String.valueOf(size) + CleanerStringDecoder.decode("");
            } else {
                size /= 1024L;
                if(size < 1024L) {
                    size *= 100L;
                    String wholePart = String.valueOf(size / 100L);
                    String separator = CleanerStringDecoder.decode("");
                    StringBuilder builder = new StringBuilder().append(wholePart).append(separator);
                    String fractionPart = String.valueOf(size % 100L);
                    String unit = CleanerStringDecoder.decode("");
                    return builder.append(fractionPart).append(unit).toString();
                } else {
                    size = size * 100L / 1024L;
                    String wholePart = String.valueOf(size / 100L);
                    String separator = CleanerStringDecoder.decode("");
                    StringBuilder builder = new StringBuilder().append(wholePart).append(separator);
                    String fractionPart = String.valueOf(size % 100L);
                    String unit = CleanerStringDecoder.decode("");
                    return builder.append(fractionPart).append(unit).toString();
                }
            }
        }
    }

    public static void notifyMediaScanner(Context context, String path) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scanMediaFiles(context, path);
            } else {
                // The broadcast carries the URI of the folder holding the file, not of the file
                // itself.
                Uri parentUri = Uri.fromFile((new File(path)).getParentFile());
                String action = CleanerStringDecoder.decode("");
                Intent intent = new Intent(action, parentUri);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown, so a delete that already happened still
            // returns its path.
            e.printStackTrace();
        }

    }

    /**
     * Passes no MIME types. The completion callback only builds message strings from the scanned
     * path and URI.
     */
    public static void scanMediaFiles(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, (path, uri) -> {
            String pathMessage = CleanerStringDecoder.decode("") + path + CleanerStringDecoder.decode("");
            String uriMessage = CleanerStringDecoder.decode("") + String.valueOf(uri);
        });
    }
}
