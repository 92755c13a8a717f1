package com.simple.mpsdk.utils;

/**
 * Turns config text that is neither a JSON object nor an array back into JSON with the SDK's hidden key. Like the
 * SDK's string decoders, the hidden texts stay hidden: the input comes back unchanged.
 */
public class TextCodec {

    public static String encode(String key, String input) {
        return input;
    }
}
