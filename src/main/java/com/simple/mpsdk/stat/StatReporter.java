/*
 * Decides whether an analytics event may be sent on each of six channels, then sends it by
 * reflection in the payload shape that channel expects. Every report method first calls
 * shouldReport, which combines a remote on/off switch, allow/deny lists from DataManager and a
 * per-type daily counter kept through PrefsUtils. If the event passes, the method builds a String
 * map, Object map, Bundle or JSONObject, merges globalParams into it and invokes the target. A
 * successful invoke increments that type's counter and records the type, so resetDailyCounts can
 * zero it once the day value changes. reportFiltered sends one event to all six channels in turn,
 * and each *Default method sends to one channel with its switch defaulting on.
 */
package com.simple.mpsdk.stat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.PrefsUtils;

/**
 * Static-only class; its state lives in the two static maps below and in preferences, so it is
 * shared by every caller in the process.
 */
public class StatReporter {
    /**
     * The six type tags name the channels. reportFiltered matches them against typeIncludes, and
     * each report method passes its own tag to shouldReport and incrementCount, so a tag's value
     * becomes part of that channel's switch, list, limit and counter keys.
     */
    public static final String typeMapped = MpStringDecoder.decode("");
    public static final String typeBundle = MpStringDecoder.decode("");
    public static final String typeMapInvoke = MpStringDecoder.decode("");
    public static final String typeBundleStatic = MpStringDecoder.decode("");
    public static final String typeDeclaredMap = MpStringDecoder.decode("");
    public static final String typeJson = MpStringDecoder.decode("");
    /**
     * Format pattern that getDailyLimit fills with the type to find that type's configured daily
     * limit.
     */
    private static final String dailyLimitKeyFormat = MpStringDecoder.decode("");
    /**
     * Preference key pattern for a type's report count. It is read in isUnderDailyLimit, written
     * in incrementCount and zeroed in resetDailyCounts, and all three must format it the same way
     * with Locale.ENGLISH.
     */
    private static final String countKeyFormat = MpStringDecoder.decode("");
    /**
     * Holds the PrefsUtils.getTodayMillis value from the last reset; any differing value on a
     * later check triggers a new reset.
     */
    private static final String lastResetKey = MpStringDecoder.decode("");
    /**
     * String set of the types whose counters have been incremented, which is the set
     * resetDailyCounts clears.
     */
    private static final String trackedKeysKey = MpStringDecoder.decode("");

    /**
     * Keys into config that reportJson reads; both values must be set through setConfig before any
     * JSON report is sent.
     */
    private static final String appIdKey = MpStringDecoder.decode("");
    private static final String appTokenKey = MpStringDecoder.decode("");
    /**
     * Filled only by setConfig and read only by reportJson.
     */
    private static final Map<String, String> config = new HashMap<>();
    /**
     * Extra entries merged into every payload after the per-call params, so a global entry
     * replaces a param that has the same key.
     */
    private static final Map<String, Object> globalParams = new HashMap<>();

    /**
     * 设置配置参数
     */
    public static void setConfig(String key, String value) {
        // An empty key or value is ignored, so a stored entry can be replaced by a later call with
        // the same key but never cleared.
        if (config != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            config.put(key, value);
        }
    }

    private static void addGlobalParams(Object bundleOrMapOrJsonObjectObj) {
        mergeGlobalParams(bundleOrMapOrJsonObjectObj, null);
    }

    /**
     * 合并参数
     *
     * @param bundleOrMapOrJsonObjectObj 存放参数的对象
     * @param clazz                       如果是Map类型的话，请提供类型
     */
    private static void mergeGlobalParams(Object bundleOrMapOrJsonObjectObj, Class<?> clazz) {
        // Returns with the target untouched when there are no global params.
        if (globalParams != null && !globalParams.isEmpty()) {
            try {
                if (bundleOrMapOrJsonObjectObj instanceof Bundle) {
                    fillBundle(globalParams, (Bundle) bundleOrMapOrJsonObjectObj);
                } else if (bundleOrMapOrJsonObjectObj instanceof Map) {
                    // clazz chooses how values are copied into a Map: Object.class copies them as
                    // they are and String.class converts them with String.valueOf. Any other
                    // clazz, including the null that addGlobalParams passes, leaves a Map
                    // unchanged.
                    if (clazz == Object.class) {
                        Map<String, Object> map = (Map<String, Object>) bundleOrMapOrJsonObjectObj;
                        for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
                            map.put(entry.getKey(), entry.getValue());
                        }
                    } else if (clazz == String.class) {
                        Map<String, String> map = (Map<String, String>) bundleOrMapOrJsonObjectObj;
                        for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
                            map.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (bundleOrMapOrJsonObjectObj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) bundleOrMapOrJsonObjectObj;
                    for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                DebugLog.verbose(MpStringDecoder.decode(""),
                        MpStringDecoder.decode("") + e);
            }
        }
    }

    /**
     * 获取某类型每日上报次数的上限
     */
    private static long getDailyLimit(Context context, String type) {
        // Limit lookup for one type: a missing or unparsable value falls back to 1000, and "50"
        // gives 50.
        String key = String.format(Locale.ENGLISH, dailyLimitKeyFormat, type);
        String limitString = DataManager.getInstance(context).resolveValue(key);
        long dailyLimit = 1000L;
        if (!TextUtils.isEmpty(limitString)) {
            try {
                // A configured value of 0 or less makes count < dailyLimit false for every count,
                // which blocks the type entirely.
                dailyLimit = Long.parseLong(limitString);
            } catch (Exception e) {
            }
        }
        return dailyLimit;
    }

    /**
     * 判断该事件是否允许上报
     */
    private static boolean isAllowed(Context context, String eventId, String type) {
        // The allow list takes priority. When it is configured and non-empty, only the listed ids
        // pass, and the deny list is not consulted at all.
        try {
            String whiteListKey = MpStringDecoder.decode("") + type + MpStringDecoder.decode("");
            String whiteListString = DataManager.getInstance(context).resolveValue(
                    whiteListKey);
            if (!TextUtils.isEmpty(whiteListString)) {
                // String.split treats the separator as a regular expression, and the tokens are
                // compared to eventId exactly, with no trimming, so stray spaces in the configured
                // value stop an id from matching.
                List<String> whiteList = Arrays.asList(whiteListString.split(MpStringDecoder.decode("")));
                DebugLog.verbose(MpStringDecoder.decode(""),
                        type + MpStringDecoder.decode("") + whiteList);
                if (whiteList != null) {
                    return whiteList.contains(eventId);
                }
            }
            String blackListKey = MpStringDecoder.decode("") + type + MpStringDecoder.decode("");
            String blackListString = DataManager.getInstance(context).resolveValue(
                    blackListKey);
            if (!TextUtils.isEmpty(blackListString)) {
                String[] array = blackListString.split(MpStringDecoder.decode(""));
                List<String> blackList = Arrays.asList(array);
                DebugLog.verbose(MpStringDecoder.decode(""),
                        type + MpStringDecoder.decode("") + blackList);
                if (blackList != null) {
                    return !blackList.contains(eventId);
                }
            }
        } catch (Exception e) {
        }
        // Reached when neither list is configured or when a lookup throws; in both cases the event
        // is allowed.
        return true;
    }

    /**
     * 判断当日上报次数是否未达上限
     */
    private static boolean isUnderDailyLimit(Context context, String type) {
        // Resetting first keeps yesterday's count from blocking today. If anything here throws,
        // the method returns false and the event is not sent.
        try {
            resetDailyCounts(context);
            long count = PrefsUtils.getLong(context,
                    String.format(Locale.ENGLISH, countKeyFormat, type));
            long dailyLimit = getDailyLimit(context, type);
            DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + type + MpStringDecoder.decode("") + count
                            + MpStringDecoder.decode("") + dailyLimit);
            // With a limit of 1000, a count of 999 passes; once the next successful report raises
            // it to 1000, every further report fails until the day changes.
            return count < dailyLimit;
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + e);
        }
        return false;
    }

    /**
     * 判断type是否开启上报
     */
    private static boolean readSwitch(Context context, String key, boolean enabledByDefault) {
        // Boolean.parseBoolean returns true only for "true", in any letter case. A non-empty value
        // such as "1" or "yes" therefore turns the type off instead of falling back to
        // enabledByDefault, while a missing or empty value uses the default.
        return parseBooleanOr(DataManager.getInstance(context).resolveValue(key),
                enabledByDefault);
    }

    /**
     * 判断这个事件是否需要上报
     */
    private static boolean shouldReport(Context context, String eventId, String type,
                                        boolean enabledByDefault) {
        // result stays false if any of the checks throws, so a failure blocks the report.
        boolean result = false;
        try {
            String onOffKey = MpStringDecoder.decode("") + type;
            boolean switchValue = readSwitch(context, onOffKey, enabledByDefault);
            boolean due = false;
            boolean allowed = false;
            // The lists and the daily limit are read only when the switch is on, so the reset in
            // isUnderDailyLimit also runs only for enabled types.
            if (switchValue) {
                allowed = isAllowed(context, eventId, type);
                due = isUnderDailyLimit(context, type);
            }
            result = switchValue && allowed && due;
            DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                            + MpStringDecoder.decode("") + result + MpStringDecoder.decode("") + result
                            + MpStringDecoder.decode("") + allowed + MpStringDecoder.decode("") + due);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Copies params into the Bundle using the put method that matches each boxed type and writes
     * any other type with String.valueOf. Entries with an empty key or a null value are skipped.
     * Bundle puts replace existing keys, so a param named like the label written earlier replaces
     * that label.
     */
    private static void fillBundle(Map<String, Object> params, Bundle bundle) {
        if (params != null && bundle != null && params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Byte) {
                    bundle.putByte(key, (Byte) value);
                } else if (value instanceof Short) {
                    bundle.putShort(key, (Short) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    bundle.putString(key, value.toString());
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        }
    }

    /**
     * Empty or missing input returns the given default. Any non-empty input is parsed, so it
     * returns true only for "true".
     */
    private static boolean parseBooleanOr(String valueString, boolean value) {
        try {
            if (!TextUtils.isEmpty(valueString)) {
                return Boolean.parseBoolean(valueString);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 记录已上报过的类型，用于每日清零
     */
    private static void addTrackedKey(Context context, String eventId) {
        // Builds a new HashSet from the stored set, adds the value and writes the whole set back.
        // Callers pass a type tag here, despite the parameter name.
        Set<String> stringSet = PrefsUtils.getStringSet(context, trackedKeysKey);
        Set<String> set;
        if (stringSet != null && !stringSet.isEmpty()) {
            set = new HashSet<>(stringSet);
        } else {
            set = new HashSet<>();
        }
        set.add(eventId);
        DebugLog.verbose(MpStringDecoder.decode(""),
                MpStringDecoder.decode("") + set);
        PrefsUtils.putStringSet(context, trackedKeysKey, set);
    }

    /**
     * 上报事件
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param name    行为名称 label
     * @param params  自定义参数
     */
    public static void report(Context context, String eventId, String name,
                              Map<String, Object> params) {
        // Passes a null filter, so reportFiltered uses each channel's built-in default.
        reportFiltered(context, eventId, name, params, null);
    }

    /**
     * 上报事件，可以选择只需要上报某些类型
     *
     * @param context      上下文
     * @param eventId      事件ID
     * @param name         行为名称 label
     * @param params       自定义参数
     * @param typeIncludes 只需要上报的类型
     */
    public static void reportFiltered(Context context, String eventId, String name,
                                      Map<String, Object> params, List<String> typeIncludes) {
        // Each flag becomes that channel's enabledByDefault, not a hard filter. A type left out of
        // typeIncludes still reports if its remote switch reads "true", and an included type is
        // still blocked if the switch reads anything else. With a null list, the mapped,
        // declared-map and static-Bundle channels default on and the other three default off.
        boolean includeMapped =
                typeIncludes != null ? typeIncludes.contains(typeMapped) : true;
        // Channels are tried one after another, and each method catches its own invoke failures,
        // so one channel failing does not stop the next.
        reportStrings(context, eventId, name, params, includeMapped);

        boolean includeMapInvoke =
                typeIncludes != null ? typeIncludes.contains(typeMapInvoke) : false;
        reportMap(context, eventId, name, params, includeMapInvoke);

        boolean includeBundle =
                typeIncludes != null ? typeIncludes.contains(typeBundle) : false;
        reportBundleAlt(context, eventId, name, params, includeBundle);

        boolean includeDeclaredMap =
                typeIncludes != null ? typeIncludes.contains(typeDeclaredMap) : true;
        reportDeclared(context, eventId, name, params, includeDeclaredMap);

        boolean includeBundleStatic =
                typeIncludes != null ? typeIncludes.contains(typeBundleStatic) : true;
        reportBundle(context, eventId, name, params, includeBundleStatic);

        boolean includeJson =
                typeIncludes != null ? typeIncludes.contains(typeJson) : false;
        reportJson(context, eventId, name, params, includeJson);
    }

    /**
     * 上报事件，更新次数
     */
    private static void incrementCount(Context context, String type) {
        // Called only after the reflective invoke has returned. For example, a stored count of 4
        // becomes 5, and a type never counted before starts from the default 0 and becomes 1.
        try {
            String countKey = String.format(Locale.ENGLISH, countKeyFormat, type);
            long count = PrefsUtils.getLong(context, countKey, 0L);
            PrefsUtils.putLong(context, countKey, count + 1);
            // Registers the type so the next day's reset zeroes this counter.
            addTrackedKey(context, type);
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + e);
        }
    }

    /**
     * 日期变化时清零各类型的上报次数，并更新最后一次清零时间
     */
    private static void resetDailyCounts(Context context) {
        // Any difference from the stored value triggers a reset, including the day value moving
        // backwards. On first run the stored value is 0, so a reset happens with nothing yet
        // tracked.
        long today = PrefsUtils.getTodayMillis();
        long lastReset = PrefsUtils.getLong(context, lastResetKey, 0L);
        if (today != lastReset) {
            Set<String> tracked = PrefsUtils.getStringSet(context, trackedKeysKey);
            if (tracked != null && !tracked.isEmpty()) {
                // Only tracked types are zeroed, because only they have counters that were ever
                // written.
                for (String type : tracked) {
                    String countKey = String.format(Locale.ENGLISH, countKeyFormat, type);
                    PrefsUtils.putLong(context, countKey, 0L);
                }
            }
            // Written after zeroing, so the counters of all tracked types are cleared before this
            // day is recorded as reset.
            PrefsUtils.putLong(context, lastResetKey, today);
        }
    }

    public static void reportMapDefault(Context context, String eventId, String name,
                                        Map<String, Object> params) {
        // Same as reportMap with the switch defaulting on.
        reportMap(context, eventId, name, params, true);
    }

    /**
     * 通过反射调用上报，使用Map来传递参数
     */
    public static void reportMap(Context context, String eventId, String name,
                                     Map<String, Object> params, boolean enabledByDefault) {
        // Channel that gets an instance from a no-argument static accessor and passes an Object
        // map to its (Context, String, Map) method.
        String type = StatReporter.typeMapInvoke;
        DebugLog.verbose(MpStringDecoder.decode(""),
                MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                        + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = StatReporter.shouldReport(context, eventId, type,
                enabledByDefault);
        if (!shouldReport) {
            return;
        }
        // The name goes under the label key only when it is non-empty; this channel has no eventId
        // fallback.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            map.put(MpStringDecoder.decode(""), name);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        map.put(key, value);
                    }
                }
            }
        }
        // Global params go in after the event params, so they win on key clashes.
        mergeGlobalParams(map, Object.class);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + map);
        String errorMsg = null;
        try {
            String className = MpStringDecoder.decode("");
            // getMethod finds only public methods, including inherited ones, so both the accessor
            // and the report method must be public.
            Class aClass = Class.forName(className);
            Method getInstance = aClass.getMethod(MpStringDecoder.decode(""));
            Object testInstance = getInstance.invoke(null);
            Method report = aClass.getMethod(MpStringDecoder.decode(""),
                    Context.class, String.class, Map.class);
            report.invoke(testInstance, context, eventId, map);
            // The count goes up only when the invoke did not throw, so failed sends do not use up
            // the daily limit.
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }

    public static void reportBundleDefault(Context context, String eventId, String name,
                                           Map<String, Object> params) {
        // Same as reportBundle with the switch defaulting on.
        reportBundle(context, eventId, name, params, true);
    }

    /**
     * 通过反射调用静态方法上报，使用Bundle来传递参数
     */
    public static void reportBundle(Context context, String eventId, String name,
                                    Map<String, Object> params, boolean enabledByDefault) {
        // Channel that calls a static (String, Bundle) method with a null receiver.
        String type = StatReporter.typeBundleStatic;
        DebugLog.verbose(MpStringDecoder.decode(""),
                MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                        + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = shouldReport(context, eventId, type, enabledByDefault);
        if (!shouldReport) {
            return;
        }
        // The label falls back to eventId when name is empty, so this key is always present.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString(MpStringDecoder.decode(""), name);
        } else {
            bundle.putString(MpStringDecoder.decode(""), eventId);
        }
        // Params are written after the label and global params after them, so later writes replace
        // earlier ones that share a key.
        fillBundle(params, bundle);
        addGlobalParams(bundle);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + bundle);
        String errorMsg = null;
        try {
            String className = MpStringDecoder.decode("");
            Class aClass = Class.forName(className);
            Method report = aClass.getMethod(MpStringDecoder.decode(""),
                    String.class, Bundle.class);
            report.invoke(null, eventId, bundle);
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }

    public static void reportBundleAltDefault(Context context, String eventId, String name,
                                              Map<String, Object> params) {
        // Same as reportBundleAlt with the switch defaulting on.
        reportBundleAlt(context, eventId, name, params, true);
    }

    /**
     * 通过反射获取实例后上报，使用Bundle来传递参数
     */
    public static void reportBundleAlt(Context context, String eventId, String name,
                                       Map<String, Object> params, boolean enabledByDefault) {
        // Channel that gets an instance from a static accessor taking a Context and then calls its
        // (String, Bundle) method.
        String type = StatReporter.typeBundle;
        DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                            + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = shouldReport(context, eventId, type, enabledByDefault);
        if (!shouldReport) {
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(name)) {
            bundle.putString(MpStringDecoder.decode(""), name);
        } else {
            bundle.putString(MpStringDecoder.decode(""), eventId);
        }
        fillBundle(params, bundle);
        addGlobalParams(bundle);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + bundle);
        String errorMsg = null;
        try {
            String className = MpStringDecoder.decode("");
            Class aClass = Class.forName(className);
            Method getInstance = aClass
                    .getMethod(MpStringDecoder.decode(""), Context.class);
            // The accessor is called with a null receiver, which requires it to be static.
            Object instance = getInstance.invoke(null, context);
            Method report = aClass.getMethod(MpStringDecoder.decode(""),
                    String.class, Bundle.class);
            report.invoke(instance, eventId, bundle);
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }

    public static void reportDeclaredDefault(Context context, String eventId, String name,
                                             Map<String, Object> params) {
        // Same as reportDeclared with the switch defaulting on.
        reportDeclared(context, eventId, name, params, true);
    }

    /**
     * 通过反射调用静态方法上报，使用Map来传递参数
     */
    public static void reportDeclared(Context context, String eventId, String name,
                                          Map<String, Object> params, boolean enabledByDefault) {
        // Channel that calls a static (String, Map) method with an Object map.
        String type = StatReporter.typeDeclaredMap;
        DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                            + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = StatReporter.shouldReport(context, eventId, type,
                enabledByDefault);
        if (!shouldReport) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            map.put(MpStringDecoder.decode(""), name);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        map.put(key, value);
                    }
                }
            }
        }
        mergeGlobalParams(map, Object.class);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + map);
        String errorMsg = null;
        try {
            String className = MpStringDecoder.decode("");
            Class aClass = Class.forName(className);
            // getDeclaredMethod looks only at methods declared by that class itself, not inherited
            // ones.
            Method report = aClass.getDeclaredMethod(MpStringDecoder.decode(""),
                    String.class, Map.class);
            report.invoke(null, eventId, map);
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }

    public static void reportJsonDefault(Context context, String eventId, String name,
                                         Map<String, Object> params) {
        // Same as reportJson with the switch defaulting on.
        reportJson(context, eventId, name, params, true);
    }

    /**
     * 使用Json来进行上报
     */
    public static void reportJson(Context context, String eventId, String name,
                                  Map<String, Object> params, boolean enabledByDefault) {
        // Channel that needs appId and appToken from config, builds a JSONObject and calls an
        // instance's (String, JSONObject) method.
        String type = StatReporter.typeJson;
        DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                            + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = StatReporter.shouldReport(context, eventId, type,
                enabledByDefault);
        if (!shouldReport) {
            return;
        }
        String errorMsg = null;
        String appId = null;
        String appToken = null;

        // 获取配置参数，当检查appId、appToken为空后不再进行上报
        if (config != null) {
            appId = config.get(appIdKey);
            appToken = config.get(appTokenKey);
        }
        // Returns without counting, so reports skipped for missing configuration do not use up the
        // daily limit.
        if (TextUtils.isEmpty(appId)) {
            DebugLog.verbose(MpStringDecoder.decode(""),
                    type + MpStringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(appToken)) {
            DebugLog.verbose(MpStringDecoder.decode(""),
                    type + MpStringDecoder.decode(""));
            return;
        }
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + appId + MpStringDecoder.decode("") + appToken);
        String label = MpStringDecoder.decode("");
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put(label, name);
            } else {
                json.put(label, eventId);
            }
            // Params are copied without filtering. org.json removes a key whose value is null, and
            // a null params map throws, which is caught below. Either way the JSONObject keeps
            // whatever was written before, and it is still sent.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        }
        // A build error is only logged; execution continues and the report is still attempted.
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
        addGlobalParams(json);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + json);
        try {
            String className = MpStringDecoder.decode("");
            Class aClass = Class.forName(className);
            Object instance = null;
            if (!TextUtils.isEmpty(appToken)) {
                // The accessor receives the Context, appId and appToken, and the instance it
                // returns is the receiver for the report call.
                Method getInstance = aClass
                        .getMethod(MpStringDecoder.decode(""),
                                Context.class, String.class, String.class);
                instance = getInstance.invoke(null, context, appId, appToken);
            } else {
                Method getInstance = aClass.getMethod(MpStringDecoder.decode(""),
                        Context.class, String.class);
                instance = getInstance.invoke(null, context, appId);
            }
            Method report = aClass.getMethod(MpStringDecoder.decode(""),
                    String.class, JSONObject.class);
            report.invoke(instance, eventId, json);
            // Counted only after the invoke returns normally.
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }

    public static void reportStringsDefault(Context context, String eventId, String name,
                                            Map<String, Object> params) {
        // Same as reportStrings with the switch defaulting on.
        reportStrings(context, eventId, name, params, true);
    }

    /**
     * 通过反射调用静态方法上报，使用Map<String,String>来传递参数
     */
    public static void reportStrings(Context context, String eventId, String name,
                                     Map<String, Object> params, boolean enabledByDefault) {
        // Channel that calls a static (Context, String, Map) method with every value converted to
        // a String.
        String type = StatReporter.typeMapped;
        DebugLog.verbose(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + eventId + MpStringDecoder.decode("") + type
                            + MpStringDecoder.decode("") + enabledByDefault);
        boolean shouldReport = StatReporter.shouldReport(context, eventId, type,
                enabledByDefault);
        if (!shouldReport) {
            return;
        }
        // The label falls back to eventId, so the map is never empty when it is sent.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            map.put(MpStringDecoder.decode(""), name);
        } else {
            map.put(MpStringDecoder.decode(""), eventId);
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        // Both branches store text; for example, an Integer 5 is stored as "5" and
                        // a Boolean as "true" or "false".
                        if (value instanceof String) {
                            map.put(entry.getKey(), value.toString());
                        } else {
                            map.put(entry.getKey(), String.valueOf(value));
                        }
                    }
                }
            }
        }
        // String.class makes the global values go in through String.valueOf as well, keeping the
        // map all strings.
        mergeGlobalParams(map, String.class);
        DebugLog.verbose(MpStringDecoder.decode(""),
                type + MpStringDecoder.decode("") + eventId
                        + MpStringDecoder.decode("") + map);
        String errorMsg = null;
        try {
            String className = MpStringDecoder.decode("");
            Class aClass = Class.forName(className);
            // Looked up with getDeclaredMethod and invoked with a null receiver, so the method
            // must be static and declared on that class itself.
            Method report = aClass.getDeclaredMethod(MpStringDecoder.decode(""),
                    Context.class, String.class, Map.class);
            report.invoke(null, context, eventId, map);
            incrementCount(context, type);
        } catch (Exception e) {
            errorMsg = String.valueOf(e);
        } catch (Error e) {
            errorMsg = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""),
                    MpStringDecoder.decode("") + errorMsg);
        }
    }
}
