/*
 * Stores every value in the default SharedPreferences as a string prefixed with the current time,
 * formatted by a decoded SimpleDateFormat pattern. A value reads back only while that formatted
 * stamp is unchanged; otherwise the read returns the caller's default. Flags and ints are layered
 * on the string methods, with 1 meaning true. setFeatureC and setFeatureA also clear their paired
 * data key when enabled.
 */
package com.belnofen.cleaner.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.TypeSafePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimedPrefs {
	private static final String featureKeyA = CleanerStringDecoder.decode("");
	private static final String featureKeyB = CleanerStringDecoder.decode("");
	private static final String featureKeyC = CleanerStringDecoder.decode("");
	private static final String dataKey = CleanerStringDecoder.decode("");
	private static final String featureKeyE = CleanerStringDecoder.decode("");
	private static final String featureKeyF;

	static {
		CleanerStringDecoder.decode("");
		featureKeyF = CleanerStringDecoder.decode("");
	}

	public static boolean isFeatureF() {
		return getFlag(featureKeyF, false);
	}

	public static boolean isFeatureE() {
		return getFlag(featureKeyE, false);
	}

	/**
	 * Any stored integer other than 1 reads as false. With a default of true and no current-stamp
	 * value, getIntValue returns 1, so the result is true.
	 */
	public static boolean getFlag(String key, boolean defaultValue) {
		return getIntValue(key, defaultValue ? 1 : 0) == 1;
	}

	public static boolean isFeatureC() {
		return getFlag(featureKeyC, false);
	}

	public static boolean isFeatureA() {
		return getFlag(featureKeyA, false);
	}

	public static int getIntValue(String key, int defaultValue) {
		// The default travels down as text and is parsed back. A current-stamp value that is not
		// an integer falls back to defaultValue.
		return parseIntOrDefault(getStringValue(key, "" + defaultValue), defaultValue);
	}

	/**
	 * 获取共享偏好设置
	 * 
	 * @return 共享偏好设置对象
	 */
	private static SharedPreferences getPrefs() {
		// A new wrapper is made on each call, and BaseApp.getContext must already be available for
		// any read or write.
		return new TypeSafePreferences(PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()));
	}

	/**
	 * 获取字符串值
	 * 
	 * @param key          键
	 * @param defaultValue 默认值
	 * @return 值
	 */
	public static String getStringValue(String key, String defaultValue) {
		String value = getPrefs().getString(key, defaultValue);
		// 去除日期前缀
		String prefix = CleanerStringDecoder.decode("") + todayStamp() + CleanerStringDecoder.decode("");
		// A value written under an earlier stamp fails startsWith and yields defaultValue.
		// replaceFirst treats the prefix as a regular expression, not literal text.
		if (value != null && value.startsWith(prefix)) {
			value = value.replaceFirst(prefix, "");
		} else {
			value = defaultValue;
		}
		return value;
	}

	public static String getDataValue() {
		return getStringValue(dataKey, "");
	}

	public static String getDataValueB() {
		return getStringValue(featureKeyB, "");
	}

	/**
	 * 获取日期戳
	 */
	private static String todayStamp() {
		// A new SimpleDateFormat is made on each call, using the default locale and time zone, so
		// the stamp follows the device's zone.
		return new SimpleDateFormat(CleanerStringDecoder.decode("")).format(new Date());
	}

	private static int parseIntOrDefault(String text, int defaultValue) {
		int value;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = defaultValue;
		}
		return value;
	}

	// 保存
	public static void putFlag(String key, boolean value) {
		putIntValue(key, value ? 1 : 0);
	}

	// 保存
	public static void putIntValue(String key, int value) {
		putStringValue(key, "" + value);
	}

	// 保存
	public static void putStringValue(String key, String value) {
		SharedPreferences.Editor edit = getPrefs().edit();
		// Each write stamps the current time, so rewriting is the only way to keep a value
		// readable after the stamp changes.
		String prefix = CleanerStringDecoder.decode("") + todayStamp() + CleanerStringDecoder.decode("");
		edit.putString(key, prefix + value);
		edit.apply();
	}

	public static void clearData() {
		// An empty string stored under the current stamp reads back as empty, which is the same
		// result as getDataValue's default.
		putStringValue(dataKey, "");
	}

	public static void clearDataB() {
		putStringValue(featureKeyB, "");
	}

	public static void setFeatureF(boolean enabled) {
		putFlag(featureKeyF, enabled);
	}

	public static void setFeatureC(boolean enabled) {
		// Enabling C also empties dataKey; disabling it leaves dataKey unchanged.
		putFlag(featureKeyC, enabled);
		if (enabled) {
			clearData();
		}
	}

	public static void appendData(String first, String second) {
		// Overwrites dataKey with first, a decoded separator and second; the earlier content is
		// not kept.
		putStringValue(dataKey, new StringBuffer(first).append(CleanerStringDecoder.decode("")).append(second).toString());
	}

	public static void setFeatureA(boolean enabled) {
		// Enabling A also empties the value under featureKeyB.
		putFlag(featureKeyA, enabled);
		if (enabled) {
			clearDataB();
		}
	}

	public static void putDataB(String data) {
		putStringValue(featureKeyB, data);
	}
}
