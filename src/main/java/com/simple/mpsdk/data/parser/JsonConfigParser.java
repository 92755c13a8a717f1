/*
 * Turns config text into SdkConfig and ConfigItem objects using org.json. Each public entry point
 * first runs its input through normalizeJson, which re-serializes valid JSON object or array text
 * and otherwise passes the raw text through TextCodec, so callers may hand in plain JSON or
 * codec-wrapped text. parseConfig reads a root object: its item array goes through parseItems and
 * then parseItem for each element, and two object-valued entries go through parseNestedMap and
 * parseStringMap. Failures are logged and swallowed, so each method returns null or whatever it
 * had built before the failure. No state is kept between calls.
 */
package com.simple.mpsdk.data.parser;

import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.config.SdkConfig;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.TextCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON implementation of ConfigParser. Parses JSON config into config models.
 */
public class JsonConfigParser implements ConfigParser {

    @Override
    public SdkConfig parseConfig(String input) {
        // Normalizing here means parseRoot always receives re-serialized JSON when the input was
        // valid JSON, and codec output otherwise.
        String normalizedJson = normalizeJson(input);
        return parseRoot(normalizedJson);
    }

    private SdkConfig parseRoot(String rootJson) {
        SdkConfig result = null;
        try {
            JSONObject jsonConfig = new JSONObject(rootJson);
            // Each section is read with getString, so a nested array or object arrives as its JSON
            // text and is parsed again by the helper.
            List<ConfigItem> items = jsonConfig.has(MpStringDecoder.decode("")) ? parseItems(jsonConfig.getString(MpStringDecoder.decode(""))) : null;
            Map<String, Map<String, String>> defaults = jsonConfig.has(MpStringDecoder.decode("")) ? parseNestedMap(jsonConfig.getString(MpStringDecoder.decode(""))) : null;
            Map<String, Map<String, String>> overrides = jsonConfig.has(MpStringDecoder.decode("")) ? parseNestedMap(jsonConfig.getString(MpStringDecoder.decode(""))) : null;

            // An SdkConfig is created only when an item list came back, so defaults and overrides
            // without items are dropped. For example, an empty items array makes parseItems return
            // null, and parseConfig then returns null.
            boolean hasItems = items != null;
            if (hasItems) {
                result = new SdkConfig();
                result.setItems(items);
            }
            if (hasItems && defaults != null) {
                result.setDefaults(defaults);
            }
            if (hasItems && overrides != null) {
                result.setOverrides(overrides);
            }

            if (jsonConfig.has(MpStringDecoder.decode(""))) {
                result.setFallbackValue(jsonConfig.getString(MpStringDecoder.decode("")));
            }

            if (jsonConfig.has(MpStringDecoder.decode(""))) {
                result.setEnabled(jsonConfig.getBoolean(MpStringDecoder.decode("")));
            }
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
        return result;
    }

    /**
     * Returns null for an empty array; on a failure partway through, it returns the items
     * collected so far.
     */
    private List<ConfigItem> parseItems(String input) {
        List<ConfigItem> result = null;
        try {
            JSONArray itemsArray = new JSONArray(input);
            int length = itemsArray.length();
            if (length > 0) {
                result = new ArrayList<>(length);
            }
            for (int i = 0; i < length; i++) {
                // An object element comes back as its JSON text, which parseItem normalizes again.
                String itemInput = itemsArray.getString(i);
                // A null from a failed item is still added, so list positions keep matching array
                // positions.
                ConfigItem item = parseItem(itemInput);
                result.add(item);
            }
        } catch (Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
        return result;
    }

    @Override
    public ConfigItem parseItem(String input) {
        ConfigItem result = null;
        try {
            String normalizedJson = normalizeJson(input);
            JSONObject json = new JSONObject(normalizedJson);
            // The item exists from this point on, so a type mismatch in a later field stops the
            // remaining reads but still returns a partly filled item.
            result = new ConfigItem();
            if (json.has(MpStringDecoder.decode(""))) {
                result.setKey(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setValue(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setLabel(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setUrl(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setType(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setTimestamp(json.getLong(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setExpiryTime(json.getLong(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setToken(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setDeprecatedKey(json.getString(MpStringDecoder.decode("")));
            }
            // If this key is present, it replaces any token set by the earlier check; the next
            // check does the same for the deprecated key.
            if (json.has(MpStringDecoder.decode(""))) {
                result.setToken(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setDeprecatedKey(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setTags(parseStringList(json.getString(MpStringDecoder.decode(""))));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setDeprecatedTags(parseStringList(json.getString(MpStringDecoder.decode(""))));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setPriority(json.getInt(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setRequired(json.getBoolean(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setContentType(json.getString(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                // Only the integer 1 counts as true: 0 or 2 both give false.
                result.setCached(json.getInt(MpStringDecoder.decode("")) == 1);
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setActive(json.getInt(MpStringDecoder.decode("")) == 1);
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setTimeoutMillis(json.getInt(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setWeight(json.getDouble(MpStringDecoder.decode("")));
            }
            if (json.has(MpStringDecoder.decode(""))) {
                result.setRetryCount(json.getInt(MpStringDecoder.decode("")));
            }
            // This line is reached only when every field read succeeded. For JSON input the hash
            // is taken over the compact re-serialized text, so whitespace differences in the input
            // do not change it.
            result.setContentHash(com.simple.mpsdk.utils.PrefsUtils.hash(normalizedJson.trim()));
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
        return result;
    }

    /**
     * Each outer value must itself be an object of string-like values, which parseStringMap
     * flattens into a map.
     */
    @Override
    public Map<String, Map<String, String>> parseNestedMap(String input) {
        String normalizedJson = normalizeJson(input);
        Map<String, Map<String, String>> nestedMap = null;
        try {
            JSONObject outerJson = new JSONObject(normalizedJson);
            int length = outerJson.length();
            // An empty outer object returns null rather than an empty map.
            if (length > 0) {
                nestedMap = new HashMap<>();
                Iterator<String> keys = outerJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString returns a nested object as its JSON text, ready for
                    // parseStringMap.
                    String innerJsonString = outerJson.getString(key);
                    // If the inner parse fails, null is stored under this key and the loop moves
                    // on.
                    Map<String, String> innerMap = parseStringMap(innerJsonString);
                    nestedMap.put(key, innerMap);
                }
            }
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
        return nestedMap;
    }

    /**
     * Unlike the other helpers, {} yields an empty map here, not null.
     */
    private Map<String, String> parseStringMap(String json) {
        Map<String, String> stringMap = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            stringMap = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text, so 5 is stored as "5" and true as
                // "true".
                stringMap.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
        return stringMap;
    }

    /**
     * Tries an object first, then an array, and only then falls back to the codec; the first form
     * that parses wins.
     */
    private String normalizeJson(String input) {
        // Try to parse as JSON object first
        JSONObject object = null;
        try {
            object = new JSONObject(input);
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        }
        if (object != null) {
            // Re-serializing drops the input's whitespace, which is what makes the content hash in
            // parseItem stable for JSON input.
            return object.toString();
        }
        // Try to parse as JSON array
        JSONArray array = null;
        try {
            array = new JSONArray(input);
        } catch (Exception e) {
            DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        }
        if (array != null) {
            return array.toString();
        }
        // Otherwise pass the raw input through the text codec
        String decoded = TextCodec.encode(MpStringDecoder.decode(""), input);
        return decoded;
    }

    /**
     * An empty array returns null. Empty strings are skipped, so ["a","","b"] gives [a, b]. Errors
     * are ignored silently, and the values gathered up to that point are returned.
     */
    private List<String> parseStringList(String json) {
        List<String> result = null;
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            if (length > 0) {
                result = new ArrayList<>(length);
            }
            for (int i = 0; i < length; i++) {
                String value = array.getString(i);
                if (!TextUtils.isEmpty(value)) {
                    result.add(value);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
