package com.mp.md.simple;

/**
 * Hidden-string hook of the in-app ad SDK. The texts stay hidden: each call returns its argument unchanged.
 */
public final class MpStringDecoder {

    private MpStringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
