/*
 * Per-package byte counts for code, data and cache, internal and external.
 */
package com.belnofen.cleaner.ui.appmanager.data;

public class PackageSizes {
    public long dataSize;
    public long cacheSize;
    public long externalCacheSize;
    public long externalCodeSize;
    public long codeSize;
    public long externalDataSize;
}
