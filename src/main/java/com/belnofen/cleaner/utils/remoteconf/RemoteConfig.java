/*
 * Reads typed settings from Firebase Remote Config by key and starts the Firebase setup and first
 * fetch. Every getter goes through getValueForKey, which asks
 * RemoteConfigManager.RemoteConfigHolder for the string value and returns an empty string if that
 * call throws. The typed helpers then parse that string and fall back to a default when it is
 * empty or does not parse. initialize must run first, because it creates the holder's
 * FirebaseRemoteConfig instance through fetchRemoteConfig; until then every read ends in a caught
 * exception and yields a default.
 */
package com.belnofen.cleaner.utils.remoteconf;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.InstallTracker;
import com.belnofen.cleaner.utils.log.DebugLog;

public class RemoteConfig {
    private static final String FIREBASE_REMOTE_CONF_CALLED = CleanerStringDecoder.decode("");
    private static final String FIREBASE_REMOTE_CONF_DADE = CleanerStringDecoder.decode("");

    private static final String TAG = RemoteConfig.class.getSimpleName();

    private RemoteConfig(){
    }

    /**
     * A missing or empty value reads as true, while a non-empty value other than true (ignoring
     * case) reads as false.
     */
    public static boolean isFlagEnabled(){ return getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), true);}
    /**
     * Reads a long with default 0 and narrows it to int, so values beyond int range wrap, e.g.
     * 4294967297 becomes 1.
     */
    public static int getTtlSeconds(){ return (int)getLongValue(CleanerStringDecoder.decode(""));}
    public static long getDelayMillis(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        // When the remote value is empty, a decoded fallback string is parsed instead, and 4000 ms
        // is returned if that string does not parse as a long.
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Long.parseLong(input);
        } catch (Exception e){
            return 4000L;
        }
    }
    /**
     * Firebase must be initialized before fetchRemoteConfig gets the FirebaseRemoteConfig
     * instance. Any exception here silently skips the remaining steps, so a failure in holder
     * setup also skips analytics init.
     */
    public static void initialize(Application app){
        try {
            FirebaseApp.initializeApp(app);
            fetchRemoteConfig(app);
            RemoteConfigManager.AnalyticsHolder.
                    init(app);
        }
        catch (Exception ignore){

        }
    }
    public static boolean isOptionEnabled(){ return getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), true);}
    public static boolean getBooleanValue(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        // The result is true only when the chosen string equals true ignoring case; any other
        // text, including a malformed value, gives false.
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Boolean.parseBoolean(input);
        } catch (Exception e){
            return true;
        }
    }
    /**
     * An empty or missing value gives false.
     */
    public static boolean getBooleanForKey(String key){ return readBoolean(key, false);}
    public static boolean getBooleanForKeyOrDefault(String key, boolean defVal){ return readBoolean(key, defVal);}
    public static boolean getBooleanSetting(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        // Same parsing rule as getBooleanValue, applied to another decoded key.
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Boolean.parseBoolean(input);
        } catch (Exception e){
            return true;
        }
    }

    /**
     * An empty or missing value gives true.
     */
    public static boolean isKeyEnabled(String key){ return getBooleanForKeyOrDefault(key, true); }
    public static boolean getBooleanOrTrue(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Boolean.parseBoolean(input);
        } catch (Exception e){
            return true;
        }
    }
    /**
     * Same parsing as getBooleanValue, except that the exception branch defaults to false.
     */
    public static boolean getBooleanOrFalse(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Boolean.parseBoolean(input);
        } catch (Exception e){
            return false;
        }
    }
    /**
     * The remote flag is read only when InstallTracker.checkRemoteFilter() returns true, and a
     * missing flag gives false.
     */
    public static boolean isEnabledForUser(){
        return InstallTracker.checkRemoteFilter() && getBooleanForKey(CleanerStringDecoder.decode(""));
    }

    /**
     * Same rule as isEnabledForUser, applied to a different decoded key.
     */
    public static boolean isEnabledForDevice(){
        return InstallTracker.checkRemoteFilter() && getBooleanForKey(CleanerStringDecoder.decode(""));
    }
    /**
     * Returns 0 when the value is missing or is not a long.
     */
    public static long getLongValue(String key){ return getLongForKey(key, 0);}
    public static long getLongOrDefault(String key, long defVal){ return getLongForKey(key, defVal);}

    public static boolean isFlagActive(){ return getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), false);}
    public static int getIntValue(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        // Returns 3 when neither the remote string nor the fallback string parses as an int.
        String input = TextUtils.isEmpty(value) ? CleanerStringDecoder.decode("") : value;
        try{
            return Integer.parseInt(input);
        } catch (Exception e){
            return 3;
        }
    }
    /**
     * Returns 3 when the value is missing or out of int range.
     */
    public static int getRetryCount(){ return (int)readInt(CleanerStringDecoder.decode(""), 3);}
    public static String getStringValue(){ return getValueForKey(CleanerStringDecoder.decode(""));}
    public static boolean isExperimentActive(){ return getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), false);}
    /**
     * Returns the raw remote string unchanged, which is empty when the read failed.
     */
    public static String getStringOrEmpty(){
        String value = getValueForKey(CleanerStringDecoder.decode(""));
        TextUtils.isEmpty(value);
        return value;
    }

    public static String getVersionString(){ return getValueForKey(CleanerStringDecoder.decode(""));}
    public static String getConfigString(){ return getValueForKey(CleanerStringDecoder.decode(""));}
    /**
     * Returns 8000 ms when the value is missing or unparseable.
     */
    public static long getTimeoutMillis(){ return getLongOrDefault(CleanerStringDecoder.decode(""), 8000L);}

    /**
     * Single entry point for every read in this class; the typed helpers only parse what it
     * returns.
     */
    public static String getValueForKey(String key){
        return readRemoteValue(key);
    }

    public static String getRawValue(){
        return getValueForKey(CleanerStringDecoder.decode(""));
    }
    /**
     * Keeps defVal when the value is empty or not a long, e.g. "abc" with defVal 8000 yields 8000.
     * The key and the final result are logged at debug level.
     */
    public static long getLongForKey(String key, long defVal){
        String value = getValueForKey(key);
        if(!TextUtils.isEmpty(value)){
            try {
                defVal = Long.parseLong(value);
            }
            catch (Exception ignore){

            }
        }

        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + key + CleanerStringDecoder.decode("") + defVal);
        return defVal;
    }

    /**
     * Unlike getLongForKey, an empty value is replaced by defVal's text and then parsed, which
     * yields defVal again. No debug log is written.
     */
    public static long readLongFromKey(String key, long defVal){
        String value = getValueForKey(key);
        if(TextUtils.isEmpty(value)){
            value = defVal + "";
        }
        long outVal;

        try{
            outVal = Long.parseLong(value);
        } catch (Exception e){
            outVal = defVal;
        }

        return outVal;

    }

    /**
     * Uses the same fallback as getLongForKey but for int. An out-of-range value such as
     * 3000000000 throws, so defVal is kept.
     */
    private static int readInt(String key, int defVal) {
        String value = getValueForKey(key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defVal = Integer.parseInt(value);
            }
        } catch (Exception ignore) {

        }

        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + key + CleanerStringDecoder.decode("") + defVal);
        return defVal;
    }

    /**
     * parseBoolean does not throw, so any non-empty value other than true (ignoring case) gives
     * false rather than defVal, e.g. "1" with defVal true gives false.
     */
    private static boolean readBoolean(String key, boolean defVal) {
        String value = getValueForKey(key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defVal = Boolean.parseBoolean(value);
            }
        } catch (Exception ignore) {

        }

        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + key + CleanerStringDecoder.decode("") + defVal);
        return defVal;
    }

    /**
     * Starts from an empty string, so an uninitialized holder or any exception from getValue gives
     * empty, and callers then use their defaults.
     */
    private static String readRemoteValue(String key) {
        String value = "";

        try {
            value = RemoteConfigManager.RemoteConfigHolder.getValue(key).asString();
        } catch (Exception ignore) {

        }

        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + key + CleanerStringDecoder.decode("") + value);
        return value;
    }

    /**
     * Initializes Firebase remote configuration and starts a fetch
     */
    public static void fetchRemoteConfig(Context context) {
        // This call sits outside the try, so a failure creating the holder propagates up to
        // initialize.
        RemoteConfigManager.RemoteConfigHolder.initialize(context.getApplicationContext());

        try {

            final long startTime = RemoteConfig.getLongValue(CleanerStringDecoder.decode(""));
            final long endTime = RemoteConfig.getLongValue(CleanerStringDecoder.decode(""));
            // Both reads default to 0 when the key is missing, in which case initTime equals the
            // current epoch milliseconds.
            final long initTime = (System.currentTimeMillis() - startTime);

            DebugLog.debug(TAG, CleanerStringDecoder.decode("") + initTime + CleanerStringDecoder.decode("") + endTime);

            // The fetch runs asynchronously, and the callback only writes a verbose log whatever
            // the value of success.
            RemoteConfigManager.RemoteConfigHolder.fetch(new RemoteConfigManager.FetchCallback(){
                @Override
                public void onResult(boolean success) {
                    DebugLog.verbose(TAG,
                            CleanerStringDecoder.decode(""));
                }
            });


        } catch (Exception e) {

        }

    }

}
