/*
 * Singleton around one private SharedPreferences file that holds feature switches, the last times
 * of boost, cool, saver and junk-clean runs, size and count values, and a few strings. Keys are
 * static strings produced by CleanerStringDecoder in the static initializer. init must be called
 * before any accessor, since preferences stays null until then. Besides plain typed getters and
 * setters it has a stamped-string scheme: putTimestampedString prefixes a value with the current
 * getDateStamp text, and getTimestampedString returns the value only while that prefix still
 * matches, otherwise the default. putIntAsString, putBooleanAsInt, getParsedInt and
 * getBooleanFromInt carry ints and booleans through that scheme.
 */
package com.belnofen.cleaner.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.MainThread;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {
    public static final String PREFS_FILE_NAME = CleanerStringDecoder.decode("");
    private static final String keyToolbarNotification = CleanerStringDecoder.decode("");
    /**
     * These keys are final without initializers, so each one must be assigned exactly once in the
     * static block below before the class can be used.
     */
    private static final String keyLastJunkCleanTime;
    private static final String keyFlagE;
    private static final String keyFlagF;
    private static final String keyFlagG;
    private static final String keyClipboardRecord;
    private static final String keyStringI;
    private static final String keyFlagJ;
    private static final String keyStringK;
    private static final String keyLastBoostTime;
    private static final String keyTotalCleanedSize;
    private static final String keyLastBoostSize;
    private static final String keyLastSaverTime;
    private static final String keyNotificationCleaner;
    private static final String keyStringQ;
    private static final String keyLastCoolTime;
    private static final String keyNotificationAppsSaved;
    private static final String keyWifiScanEnabled;
    private static final String keyFlagU;
    private static final String keyFirstLaunchTime;
    private static final String keyCleanResultCount;
    private static final String keyRateUsShown;

    /**
     * Null until init runs; every accessor dereferences it.
     */
    private SharedPreferences preferences;

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyLastJunkCleanTime = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyFlagE = CleanerStringDecoder.decode("");
        keyFlagF = CleanerStringDecoder.decode("");
        keyFlagG = CleanerStringDecoder.decode("");
        keyClipboardRecord = CleanerStringDecoder.decode("");
        keyStringI = CleanerStringDecoder.decode("");
        keyFlagJ = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyStringK = CleanerStringDecoder.decode("");
        keyLastBoostTime = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyTotalCleanedSize = CleanerStringDecoder.decode("");
        keyLastBoostSize = CleanerStringDecoder.decode("");
        keyLastSaverTime = CleanerStringDecoder.decode("");
        keyNotificationCleaner = CleanerStringDecoder.decode("");
        keyStringQ = CleanerStringDecoder.decode("");
        keyLastCoolTime = CleanerStringDecoder.decode("");
        keyNotificationAppsSaved = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyWifiScanEnabled = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyFlagU = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyFirstLaunchTime = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        keyCleanResultCount = CleanerStringDecoder.decode("");
        keyRateUsShown = CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    /**
     * Returns d for any text Integer.parseInt rejects, including null: "42" gives 42, while "abc"
     * or null prints the stack trace and gives d.
     */
    private static int parseIntOrDefault(String s, int d) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return d;
        }
    }

    /**
     * Returns the shared instance without initializing it; the caller must have called init once.
     */
    public static AppPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A new SimpleDateFormat per call avoids sharing a formatter, which is not thread-safe, across
     * threads; the stamp uses the default locale and time zone.
     */
    private String getDateStamp() {
        SimpleDateFormat format = new SimpleDateFormat(CleanerStringDecoder.decode(""));
        return format.format(new Date());
    }

    @MainThread
    public void init(Context context) {
        // Wraps the private SharedPreferences file in TypeSafePreferences and uses the wrapper for
        // all reads and writes; calling init again replaces the previous instance.
        preferences = new TypeSafePreferences(context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE));
    }

    public boolean isFlagJ() {
        return preferences.getBoolean(keyFlagJ, false);
    }

    public boolean isClipboardRecordEnabled() {
        return preferences.getBoolean(keyClipboardRecord, true);
    }

    /**
     * True only when the last boost was less than 180000 ms ago: a boost 2 minutes ago gives
     * 120000 < 180000, so true; a never-recorded time of 0 makes the difference huge, so false.
     */
    public boolean isLastBoostRecent() {
        long time = getLastBoostTime();
        long now = System.currentTimeMillis();
        long threeMinutes = 3 * 60 * 1000;
        return (now - time) < threeMinutes;
    }

    public boolean isFlagE() {
        return preferences.getBoolean(keyFlagE, true);
    }

    public boolean isFlagF() {
        return preferences.getBoolean(keyFlagF, true);
    }

    public boolean isNotificationAppsSaved() {
        return preferences.getBoolean(keyNotificationAppsSaved, false);
    }

    /**
     * Always false below API 18, whatever is stored; from API 18 on it reads the stored switch,
     * default off.
     */
    public boolean isNotificationCleanerEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return preferences.getBoolean(keyNotificationCleaner, false);
        } else {
            return false;
        }
    }

    public boolean isToolbarNotificationEnabled() {
        return preferences.getBoolean(keyToolbarNotification, true);
    }

    public boolean isWifiScanEnabled() {
        return preferences.getBoolean(keyWifiScanEnabled, true);
    }

    /**
     * Has no zero check, but a stored 0 still gives a huge difference and so true; exactly 180000
     * ms is not expired, and a clock set back below the stored time gives a negative difference
     * and false.
     */
    public boolean isLastSaverExpired() {
        long time = getLastSaverTime();
        long now = System.currentTimeMillis();
        long threeMinutes = 3 * 60 * 1000;
        return (now - time) > threeMinutes;
    }

    /**
     * A time of 0 means no boost was ever recorded and counts as expired; otherwise expired means
     * more than 180000 ms have passed.
     */
    public boolean isLastBoostExpired() {
        long time = getLastBoostTime();
        if (time == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long threeMinutes = 3 * 60 * 1000;
        return (now - time) > threeMinutes;
    }

    public boolean isLastCoolExpired() {
        long time = getLastCoolTime();
        if (time == 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long threeMinutes = 3 * 60 * 1000;
        return (now - time) > threeMinutes;
    }

    public boolean isFlagG() {
        return preferences.getBoolean(keyFlagG, true);
    }

    /**
     * apply writes to disk in the background and returns at once; putBooleanCommit writes
     * synchronously and ignores the success result.
     */
    public void putBooleanApply(final String key, final boolean value) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putBoolean(key, value).apply();
    }

    /**
     * Stores "1" or "0" through the stamped-string scheme, to be read back with getBooleanFromInt.
     */
    public void putBooleanAsInt(final String key, final boolean value) {
        putIntAsString(key, value ? 1 : 0);
    }

    public void putBooleanCommit(final String key, final boolean value) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putBoolean(key, value).commit();

    }

    public void putIntApply(final String key, final int value) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt(key, value).apply();
    }

    public void putIntAsString(final String key, final int value) {
        putTimestampedString(key, String.valueOf(value));
    }

    public void putLongApply(final String key, final long value) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putLong(key, value).apply();
    }

    public void putStringApply(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored text is a prefix, the current date stamp, a separator, then the value;
     * getTimestampedString builds the same prefix to test against it.
     */
    public void putTimestampedString(final String key, final String string) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(key, CleanerStringDecoder.decode("") + getDateStamp() + CleanerStringDecoder.decode("") + string).apply();
    }

    public void setFlagJ(boolean value) {
        preferences.edit().putBoolean(keyFlagJ, value).apply();
    }

    public void setStringK(String value) {
        preferences.edit().putString(keyStringK, value).apply();
    }

    public void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Reads the current count (0 when unset) and writes it back one higher.
     */
    public void incrementCleanResultCount() {
        preferences.edit().putInt(keyCleanResultCount, getCleanResultCount() + 1).apply();
    }

    public boolean getBoolean(final String key) {
        return preferences.getBoolean(key, false);
    }

    public void setClipboardRecordEnabled(boolean value) {
        preferences.edit().putBoolean(keyClipboardRecord, value).apply();
    }

    public boolean getBooleanOrDefault(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public void setStringQ(String value) {
        preferences.edit().putString(keyStringQ, value).apply();
    }

    /**
     * Only a parsed 1 counts as true; any other number, unparseable text or a stale stamp falls
     * back to defaultValue converted to 1 or 0.
     */
    public boolean getBooleanFromInt(final String key, final boolean defaultValue) {
        int answer = getParsedInt(key, defaultValue ? 1 : 0);
        return answer == 1;
    }

    public void setFlagF(boolean flag) {
        preferences.edit().putBoolean(keyFlagF, flag).apply();
    }

    public int getCleanResultCount() {
        return preferences.getInt(keyCleanResultCount, 0);
    }

    public void setNotificationAppsSaved(boolean saved) {
        preferences.edit().putBoolean(keyNotificationAppsSaved, saved).apply();
    }

    public String getStringQ() {
        return preferences.getString(keyStringQ, null);
    }

    public void setLastBoostSize(long value) {
        preferences.edit().putLong(keyLastBoostSize, value).apply();
    }

    public long getFirstLaunchTime() {
        return preferences.getLong(keyFirstLaunchTime, 0);
    }

    public void setFlagG(boolean value) {
        preferences.edit().putBoolean(keyFlagG, value).apply();
    }

    public boolean isFlagU() {
        return preferences.getBoolean(keyFlagU, true);
    }

    public void setNotificationCleanerEnabled(boolean enabled) {
        preferences.edit().putBoolean(keyNotificationCleaner, enabled).apply();
    }

    public void setToolbarNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(keyToolbarNotification, enabled).apply();
    }

    public int getInt(final String key) {
        return preferences.getInt(key, 0);
    }

    public void setRateUsShown() {
        preferences.edit().putBoolean(keyRateUsShown, true).apply();
    }

    public int getIntOrDefault(final String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setTotalCleanedSize(long value) {
        preferences.edit().putLong(keyTotalCleanedSize, value).apply();
    }

    /**
     * Traced with defaultValue 5: a value stored under the current stamp as 7 returns 7; a stale
     * stamp or a missing key yields "5" and so 5; a current stamp followed by non-numeric text
     * fails parsing and returns 5.
     */
    public int getParsedInt(final String key, final int defaultValue) {
        return parseIntOrDefault(getTimestampedString(key, "" + defaultValue), defaultValue);
    }

    /**
     * Only the first call on a device writes; later calls find a non-zero time and leave it
     * unchanged.
     */
    public void initFirstLaunchTimeIfUnset() {
        if (getFirstLaunchTime() == 0) {
            preferences.edit().putLong(keyFirstLaunchTime, System.currentTimeMillis()).apply();
        }
    }

    public long getLastBoostSize() {
        return preferences.getLong(keyLastBoostSize, 0);
    }

    /**
     * Flips the stored flag, whose default is true, so the first toggle stores false.
     */
    public void toggleFlagU() {
        preferences.edit().putBoolean(keyFlagU, !isFlagU()).apply();
    }

    public long getLastBoostTime() {
        return preferences.getLong(keyLastBoostTime, 0);
    }

    /**
     * Each boost toggles flag U and then records the current time; getInstance here is the same
     * object as this.
     */
    public void markBoostTime() {
        AppPreferences.getInstance().toggleFlagU();
        preferences.edit().putLong(keyLastBoostTime, System.currentTimeMillis()).apply();
    }

    public long getLastCoolTime() {
        return preferences.getLong(keyLastCoolTime, 0);
    }

    public void markCoolTime() {
        preferences.edit().putLong(keyLastCoolTime, System.currentTimeMillis()).apply();
    }

    public long getLastJunkCleanTime() {
        return preferences.getLong(keyLastJunkCleanTime, 0);
    }

    /**
     * Toggles flag U like markBoostTime before recording the clean time.
     */
    public void markJunkCleanTime() {
        AppPreferences.getInstance().toggleFlagU();
        preferences.edit().putLong(keyLastJunkCleanTime, System.currentTimeMillis()).apply();
    }

    public long getLastSaverTime() {
        return preferences.getLong(keyLastSaverTime, 0);
    }

    public void markSaverTime() {
        preferences.edit().putLong(keyLastSaverTime, System.currentTimeMillis()).apply();
    }

    public long getLong(final String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * The int default is widened to long.
     */
    public long getLongOrDefault(final String key, int defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean isRateUsShown() {
        return preferences.getBoolean(keyRateUsShown, false);
    }

    public String getStringValue(final String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String value) {
        return preferences.getString(key, value);
    }

    /**
     * Traced: with the current stamp S and stored text S followed by "42", the prefix is removed
     * and "42" returned. Text stored under an older stamp, plain unstamped text, or a null stored
     * value returns defaultValue.
     */
    public String getTimestampedString(final String key, final String defaultValue) {
        String string = getStringOrDefault(key,defaultValue);
        final String stringDateStamp = CleanerStringDecoder.decode("") + getDateStamp() + CleanerStringDecoder.decode("");
        if (string != null && string.startsWith(stringDateStamp)) {
            return string.replaceFirst(stringDateStamp, "");
        } else {
            // data stamp is either not present or does not reflect the current date
            return defaultValue;
        }
    }

    public String getStringI() {
        return preferences.getString(keyStringI, CleanerStringDecoder.decode(""));
    }

    public long getTotalCleanedSize() {
        return preferences.getLong(keyTotalCleanedSize, 0);
    }

    // Temperature unit shown in the settings ("°C" or "°F")
    public String getTempListValue() {
        // Uses a literal key rather than one of the static keys, with "°C" as the default unit.
        return preferences.getString("temp_unit", "°C");
    }

    public void setTempListValue(String unit) {
        preferences.edit().putString("temp_unit", unit).apply();
    }

    /**
     * Private so that only InstanceHolder creates the instance.
     */
    private AppPreferences() {}

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        public static AppPreferences INSTANCE = new AppPreferences();
    }

}
