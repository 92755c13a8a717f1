/*
 * Serves as the superclass of NativeAdRenderer; it declares no members, and loading it runs the
 * static initializer below once.
 */
package com.simple.mpsdk.adloader;

import com.mp.md.simple.MpStringDecoder;

public class AdLoaderBase {

    // Decoded once on class load; the results are not kept.
    static {
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
    }
}
