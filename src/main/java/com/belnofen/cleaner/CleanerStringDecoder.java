package com.belnofen.cleaner;

/**
 * Hidden-string hook of the app. The texts stay hidden: each call returns its argument unchanged.
 */
public final class CleanerStringDecoder {

    private CleanerStringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String decrypt(String value) {
        return value;
    }
}
