package com.simple.mpsdk.data.parser;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.config.SdkConfig;

import java.util.Map;

/**
 * Interface for parsing configuration data into model objects.
 */
public interface ConfigParser {
    /**
     * Parses an SdkConfig from a JSON string.
     * 
     * @param json The JSON string representing the config
     * @return SdkConfig: The parsed SdkConfig object, or null if parsing fails
     */
    SdkConfig parseConfig(String json);

    /**
     * Parses a ConfigItem from a JSON string.
     * 
     * @param json The JSON string representing the config item
     * @return ConfigItem: The parsed ConfigItem object, or null if parsing fails
     */
    ConfigItem parseItem(String json);

    /**
     * Parses a nested Map<String, Map<String, String>> from a JSON string.
     * Used for defaults and overrides fields in config.
     * 
     * @param json The JSON string representing the nested map
     * @return A Map where each key maps to a Map<String, String>
     */
    Map<String, Map<String, String>> parseNestedMap(String json);

    static boolean initialize() {
        // Runs the string decoder over the parser's strings when the interface is loaded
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

        return true;
    }

    boolean initialized = initialize();
}
