package com.belnofen.cleaner.data.junk.base;

/** The kinds of junk that the junk clean scans for, one scanner each. */
public enum JunkType {
    APP_CACHE,
    APP_RESIDUAL,
    AD_CACHE,
    OBSOLETE_APK,
    GALLERY_THUMB,
    TMP_LOG,
    MEMORY_JUNK
}
