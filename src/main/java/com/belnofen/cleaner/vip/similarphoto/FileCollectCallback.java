/*
 * Receives the deleted file paths and their combined size in bytes.
 */
package com.belnofen.cleaner.vip.similarphoto;

import java.util.List;

public interface FileCollectCallback {
    void onFilesCollected(List<String> paths, long totalSize);
}
