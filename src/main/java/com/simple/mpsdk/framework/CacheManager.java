/*
 * Picks which ad config code to use in place of a requested code, switching to a fallback code
 * once a rule for it is met. Rules are parsed from a JSON config value obtained through
 * DataManager into CacheEntry objects keyed by code. Each rule triggers when the time since
 * install reaches its time threshold, or when a persisted per-code counter reaches its limit; that
 * counter is raised only by incrementCount. resolve checks rules only when asked to, and remembers
 * each switch in an in-memory map that it consults first on later calls.
 */
package com.simple.mpsdk.framework;

import android.content.Context;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CacheManager {

    /**
     * The context from the first getInstance call, used for preference reads and writes and for
     * DataManager lookups.
     */
    private Context context;

    private static CacheManager instance;
    /**
     * Parsed rule table keyed by requested code; it is replaced as a whole each time loadEntries
     * reparses.
     */
    private Map<String, CacheEntry> entries;
    /**
     * Hash of the config text last parsed, compared by loadEntries to skip reparsing unchanged
     * text.
     */
    private String lastHash = null;
    /**
     * Code-to-fallback switches already made; nothing here removes an entry, so once a code
     * switches it stays switched for the life of this instance.
     */
    private Map<String, String> resolved = new HashMap<>();
    /**
     * Pattern formatted with a code to build the preference key of that code's counter;
     * hasReachedCount and incrementCount must build the key the same way or they would use
     * different counters.
     */
    private static final String keyFormat = MpStringDecoder.decode("");

    /**
     * One rule: value is the fallback code, time is a threshold in milliseconds since install, and
     * limit is a threshold on the stored counter; a zero or negative threshold disables that
     * check.
     */
    public class CacheEntry {

        private int limit;
        private String value;
        private long time;

        public int getLimit() {
            return limit;
        }

        public String getValue() {
            return value;
        }

        public long getTime() {
            return time;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(MpStringDecoder.decode("")).append(value).append("'").append(MpStringDecoder.decode("")).append(time).append(MpStringDecoder.decode("")).append(limit).append("}");
            return builder.toString();
        }
    }

    private CacheManager(Context context) {
        this.context = context;
    }

    private static void initInstance(Context context) {
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager(context);
            }
        }
    }

    /**
     * Only the first caller's context is kept, and later calls return the same instance whatever
     * context they pass; initInstance repeats the null check under the same lock.
     */
    public static CacheManager getInstance(Context context) {
        synchronized (CacheManager.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    public void release() {
    }

    /**
     * True when the counter stored for this code is at or above the limit; for example, with limit
     * 3 a counter of 2 gives false, and after one more incrementCount it gives 3 and true.
     */
    private boolean hasReachedCount(String key, CacheEntry entry) {
        if (entry != null) {
            long limitCount = entry.getLimit();
            if (limitCount > 0) {
                String countKey = String.format(Locale.ENGLISH, keyFormat, key);
                long count = PrefsUtils.getLong(context, countKey, 0);
                DebugLog.verbose(MpStringDecoder.decode(""), "" + MpStringDecoder.decode("") + count + MpStringDecoder.decode("") + limitCount);
                return (count >= limitCount);
            }
        }
        return false;
    }

    /**
     * Elapsed time is measured from the app's install time, not from when the rule was loaded; for
     * example, with time 86400000 and an install 90000000 ms ago, elapsed is at least the
     * threshold and this returns true.
     */
    private boolean isTimeExpired(CacheEntry entry) {
        if (entry != null) {
            long timeLimit = entry.getTime();
            if (timeLimit > 0) {
                long installTime = DataManager.getInstance(context).getInstallTimeMillis();
                long now = System.currentTimeMillis();
                long elapsed = (now - installTime);
                DebugLog.verbose(MpStringDecoder.decode(""), "" + MpStringDecoder.decode("") + installTime + MpStringDecoder.decode("") + now + MpStringDecoder.decode("") + elapsed);
                return (elapsed >= timeLimit);
            }
        }
        return false;
    }

    /**
     * A read-then-write of the persisted counter; it survives restarts, and any failure is
     * swallowed, so the caller gets no signal and the count simply does not move.
     */
    public void incrementCount(String key) {
        try {
            String countKey = String.format(Locale.ENGLISH, keyFormat, key);
            long count = PrefsUtils.getLong(context, countKey, 0);
            PrefsUtils.putLong(context, countKey, count + 1);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reparses only when there is no table, the table is empty, or the config text's hash changed;
     * a config that yields no valid rules is therefore parsed again on every call.
     */
    private void loadEntries() {
        String entriesString = DataManager.getInstance(context).resolveValue(MpStringDecoder.decode(""));
        if (!TextUtils.isEmpty(entriesString)) {
            String hash = PrefsUtils.hash(entriesString);
            if (entries == null || entries.isEmpty() || !TextUtils.equals(hash, lastHash)) {
                // The hash is stored before parsing, so if this text fails to parse, the earlier
                // table stays in use and the same text is not retried while that table is
                // non-empty.
                lastHash = hash;
                try {
                    JSONObject entriesObj = new JSONObject(entriesString);
                    // The old table is replaced only after the outer object has parsed, so codes
                    // absent from the new text lose their rules.
                    entries = new HashMap<>();
                    Iterator<String> itr = entriesObj.keys();
                    if (itr != null) {
                        while (itr.hasNext()) {
                            String key = itr.next();
                            if (!TextUtils.isEmpty(key)) {
                                // Each rule is itself JSON text stored as a string value and is
                                // parsed separately below.
                                String entryString = entriesObj.getString(key);
                                CacheEntry entry = null;
                                if (!TextUtils.isEmpty(entryString)) {
                                    try {
                                        JSONObject entryObject = new JSONObject(entryString);
                                        // The entry exists only once its own text has parsed, so
                                        // an unparseable rule is skipped; a field that fails to
                                        // read leaves the fields set so far, and absent fields
                                        // keep their default of zero or null.
                                        entry = new CacheEntry();
                                        try {
                                            String str;
                                            str = MpStringDecoder.decode("");
                                            if (entryObject.has(str)) {
                                                str = MpStringDecoder.decode("");
                                                entry.setValue(entryObject.getString(str));
                                            }
                                            str = MpStringDecoder.decode("");
                                            if (entryObject.has(str)) {
                                                str = MpStringDecoder.decode("");
                                                entry.setTime(entryObject.getLong(str));
                                            }
                                            str = MpStringDecoder.decode("");
                                            if (entryObject.has(str)) {
                                                str = MpStringDecoder.decode("");
                                                entry.setLimit(entryObject.getInt(str));
                                            }
                                        } catch (Exception ignore) {
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                                if (entry != null) {
                                    entries.put(key, entry);
                                }
                            }
                        }
                        DebugLog.verbose(MpStringDecoder.decode(""), "" + MpStringDecoder.decode("") + entries);
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Returns the code to use for code: first a switch made earlier, then, only if checkCache is
     * true, a rule whose fallback is non-empty, whose time or count trigger has been met, and
     * which DataManager knows as a config item. For example, a rule with limit 2 and a counter of
     * 2 switches to its fallback and records it. With checkCache false, only earlier switches
     * apply.
     */
    public String resolve(String code, boolean checkCache) {
        DebugLog.verbose(MpStringDecoder.decode(""), "" + MpStringDecoder.decode("") + code);
        String value = code;
        if (resolved != null) {
            value = resolved.get(code);
        }
        if (TextUtils.isEmpty(value)) {
            if (checkCache) {
                loadEntries();
                if (entries != null) {
                    CacheEntry entry = entries.get(code);
                    if (entry != null) {
                        String fallbackCode = entry.getValue();
                        if (!TextUtils.isEmpty(fallbackCode)
                                && (isTimeExpired(entry) || hasReachedCount(code, entry))
                                && DataManager.getInstance(context).hasConfigItem(fallbackCode)) {
                            if (resolved != null) {
                                resolved.put(code, fallbackCode);
                            }
                            value = fallbackCode;
                        }
                    }
                }
            }
            // With no switch, the requested code itself is returned.
            if (TextUtils.isEmpty(value)) {
                value = code;
            }
        }
        DebugLog.verbose(MpStringDecoder.decode(""),
                "" + MpStringDecoder.decode("") + code + MpStringDecoder.decode("") + value);
        return value;
    }

}
