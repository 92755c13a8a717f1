/*
 * Callbacks a scanner calls once for each found item and once when its category has finished.
 */
package com.belnofen.cleaner.data.junk.base;

public interface JunkScanListener {

    void onItemFound(JunkItem item);

    void onScanComplete(JunkType type);
}
