/*
 * Stores ad events that carry a value and currency in a local SQLite database behind one
 * process-wide instance, and answers threshold questions about them. insert turns an AdInfoBase
 * into a row through toContentValues, which stamps it with the current time, install data from
 * DataManager and a trailing 0. The check methods build SQL text with String.format from decoded
 * templates, an action-type list and either the formatted current time or a caller-given
 * millisecond value. They run it with rawQuery and compare the first result row against a limit
 * and a threshold. querySum and clearRecords put a caller string into their SQL, and every method
 * shares dbHelper and the static dateFormat.
 */
package com.simple.mpsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.AdInfoBase;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.framework.RuleManager;
import com.simple.mpsdk.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocalStore {

    /**
     * The single shared instance, created lazily under the class lock and never replaced, so the
     * Context from the first getInstance call is the one kept.
     */
    private static LocalStore instance;

    private DatabaseHelper dbHelper;

    private Context context;

    /**
     * Shared by every call. toContentValues sets its time zone to the device default before
     * formatting, and the check methods format the current time with whatever zone it holds then.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(MpStringDecoder.decode(""), Locale.ENGLISH);

    /**
     * The context is kept so toContentValues can look up install data through DataManager on each
     * insert.
     */
    private LocalStore(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Called only from getInstance while the class lock is already held. Java monitors are
     * reentrant, so the nested synchronized block does not block, and the repeated null check
     * stops a second object from being made.
     */
    private static void createInstance(Context context) {
        synchronized (LocalStore.class) {
            if (instance == null) {
                instance = new LocalStore(context);
            }
        }
    }

    /**
     * Every call takes the class lock, including calls made after the instance exists; the context
     * argument is ignored once an instance is there.
     */
    public static LocalStore getInstance(Context context) {
        synchronized (LocalStore.class) {
            if (instance == null) {
                createInstance(context);
            }
            return instance;
        }
    }

    /**
     * Maps each AdInfoBase getter to one column, then adds the current time twice (as formatted
     * text and as epoch millis), the install date and install time, and a final 0. Returns null
     * for null input or if any step throws.
     */
    private ContentValues toContentValues(AdInfoBase adInfo) {
        if (adInfo == null) return null;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MpStringDecoder.decode(""), adInfo.getUserId());
            cv.put(MpStringDecoder.decode(""), adInfo.getCampaignId());
            cv.put(MpStringDecoder.decode(""), adInfo.getAdSourceId());
            cv.put(MpStringDecoder.decode(""), adInfo.getUnitId());
            cv.put(MpStringDecoder.decode(""), adInfo.getCreativeId());
            cv.put(MpStringDecoder.decode(""), adInfo.getCurrencyCode());
            cv.put(MpStringDecoder.decode(""), adInfo.getValue());
            cv.put(MpStringDecoder.decode(""), adInfo.getPrecisionLabel());
            cv.put(MpStringDecoder.decode(""), adInfo.getAdUnitName());
            cv.put(MpStringDecoder.decode(""), adInfo.getAdNetworkId());
            cv.put(MpStringDecoder.decode(""), adInfo.getAdType());
            cv.put(MpStringDecoder.decode(""), adInfo.getExtra());
            // now is read once, so the formatted string and the millisecond column describe the
            // same instant.
            long now = System.currentTimeMillis();
            dateFormat.setTimeZone(TimeZone.getDefault());
            String formattedDate = dateFormat.format(new Date(now));
            cv.put(MpStringDecoder.decode(""), formattedDate);
            cv.put(MpStringDecoder.decode(""), now);
            cv.put(MpStringDecoder.decode(""), DataManager.getInstance(context).getInstallDate());
            cv.put(MpStringDecoder.decode(""), DataManager.getInstance(context).getInstallTimeMillis());
            cv.put(MpStringDecoder.decode(""), 0);
            return cv;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false for null input or for any failure while inserting. setTransactionSuccessful is
     * reached only after insertOrThrow returns, so endTransaction in finally rolls back a failed
     * insert and commits a good one.
     */
    public boolean insert(AdInfoBase adInfo) {
        if (adInfo == null) {
            return false;
        }
        ContentValues cv = toContentValues(adInfo);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            db.insertOrThrow(MpStringDecoder.decode(""), MpStringDecoder.decode(""), cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Returns true only when limit and threshold are both positive, the queried count reaches
     * limit and the queried sum reaches threshold. Example: threshold 2000 and limit 3 become 2.0
     * and 3; a first row with sum 2.5 and count 3 gives true, while count 2 gives false.
     */
    public boolean checkSumAndCount(double threshold, int limit, List<String> actionTypeFilterList, boolean dateOrHour,
                                    long datetimeMillis, String caller, double amount) {
        // 阈值除以1000
        threshold = threshold / 1000;
        // amount is scaled the same way as threshold, so 1500 becomes 1.5 before it is formatted
        // into the query text.
        amount = amount / 1000;
        StringBuilder actionTypeInCluase = new StringBuilder(MpStringDecoder.decode(""));
        // A null or empty filter falls back to RuleManager.allowedActions, so the caller can omit
        // the filter to cover every allowed action.
        final List<String> targetList = (actionTypeFilterList == null || actionTypeFilterList.isEmpty()) ? RuleManager.allowedActions : actionTypeFilterList;
        // Each action type is wrapped in decoded text and appended as it is; the type strings
        // become part of the SQL text rather than bound arguments.
        for (final String type : targetList) {
            actionTypeInCluase.append(MpStringDecoder.decode("")).append(MpStringDecoder.decode("")).append(type).append(MpStringDecoder.decode(""));
        }
        String actionTypeClause = actionTypeInCluase.toString();
        String timeStr = dateFormat.format(new Date());
        String sql;
        // With dateOrHour true the query is bounded by the current time formatted with dateFormat;
        // with false it uses the caller's datetimeMillis. Locale.ENGLISH keeps the decimal point
        // in amount as '.' on any device locale.
        if (dateOrHour) {
            sql = String.format(
                    Locale.ENGLISH,
                    MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""), actionTypeClause,
                    MpStringDecoder.decode(""), amount, MpStringDecoder.decode(""), timeStr
            );
        } else {
            sql = String.format(
                    Locale.ENGLISH,
                    MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""), actionTypeClause,
                    MpStringDecoder.decode(""), amount, MpStringDecoder.decode(""), datetimeMillis
            );
        }
        // The caller string and the finished SQL are logged before the query runs, so a logged
        // query can be matched to the check that built it.
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller, sql));
        Cursor cursor = null;
        double sum = 0;
        int count = 0;
        boolean enough = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            // Only the first row is read, column 0 as the sum and column 1 as the count. An empty
            // result or a query error leaves both at 0, which cannot pass the check below while
            // limit is positive.
            if (cursor != null && cursor.moveToFirst()) {
                sum = cursor.getDouble(0);
                count = cursor.getInt(1);
            }
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (limit > 0 && threshold > 0 && count >= limit && sum >= threshold) {
            enough = true;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller,
                count, limit, sum, threshold, enough));
        return enough;
    }

    /**
     * Unlike checkSumAndCount, the scaled threshold goes into the SQL itself, and Java compares
     * only the count from column 0 of the first row against limit. A limit of 0 or less always
     * gives false.
     */
    public boolean checkCount(double threshold, int limit, List<String> actionTypeFilterList, boolean dateOrHour,
                              long datetimeMillis, String caller) {
        // 阈值除以1000
        threshold /= 1000;
        // 动作类型过滤
        StringBuilder actionTypeInCluase = new StringBuilder(MpStringDecoder.decode(""));
        // Same fallback as the other checks: a null or empty filter uses
        // RuleManager.allowedActions.
        final List<String> targetList = (actionTypeFilterList == null || actionTypeFilterList.isEmpty()) ? RuleManager.allowedActions : actionTypeFilterList;
        for (String type : targetList) {
            actionTypeInCluase.append(MpStringDecoder.decode("")).append(MpStringDecoder.decode("")).append(type).append(MpStringDecoder.decode(""));
        }
        String actionTypeClause = actionTypeInCluase.toString();
        String sql;
        String timeStr = dateFormat.format(new Date());
        // The time bound is chosen the same way as in checkSumAndCount: formatted current time
        // when dateOrHour is true, datetimeMillis otherwise.
        if (dateOrHour) {
            sql = String.format(Locale.ENGLISH, MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""),
                    actionTypeClause, MpStringDecoder.decode(""), threshold, MpStringDecoder.decode(""), timeStr);
        } else {
            sql = String.format(Locale.ENGLISH, MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""),
                    actionTypeClause, MpStringDecoder.decode(""), threshold, MpStringDecoder.decode(""), datetimeMillis);
        }
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller, sql));
        Cursor cursor = null;
        int count = 0;
        boolean enough = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            // An empty result or an error leaves count at 0.
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (limit > 0 && count >= limit) {
            enough = true;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller, count, limit, enough));
        return enough;
    }

    /**
     * Same scaling, action filter, time choice and decision rule as checkSumAndCount; only the
     * decoded query templates differ, so a change to one method's rule has to be made in the other
     * as well.
     */
    public boolean checkSumAndCountRange(double threshold, int limit, List<String> actionTypeFilterList, boolean dateOrHour,
                                         long datetimeMillis, String caller, double amount) {
        // 阈值除以1000
        threshold = threshold / 1000;
        amount = amount / 1000;
        StringBuilder actionTypeInCluase = new StringBuilder(MpStringDecoder.decode(""));
        final List<String> targetList = (actionTypeFilterList == null || actionTypeFilterList.isEmpty()) ? RuleManager.allowedActions : actionTypeFilterList;
        for (final String type : targetList) {
            actionTypeInCluase.append(MpStringDecoder.decode("")).append(MpStringDecoder.decode("")).append(type).append(MpStringDecoder.decode(""));
        }
        String actionTypeClause = actionTypeInCluase.toString();
        String timeStr = dateFormat.format(new Date());
        String sql;
        if (dateOrHour) {
            sql = String.format(
                    Locale.ENGLISH,
                    MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), actionTypeClause, MpStringDecoder.decode(""),
                    amount, MpStringDecoder.decode(""), timeStr);
        } else {
            sql = String.format(
                    Locale.ENGLISH,
                    MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), MpStringDecoder.decode(""),
                    MpStringDecoder.decode(""), actionTypeClause, MpStringDecoder.decode(""),
                    amount, MpStringDecoder.decode(""), datetimeMillis);
        }
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller, sql));
        Cursor cursor = null;
        double sum = 0;
        int count = 0;
        boolean enough = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            // As in checkSumAndCount, column 0 is read as the sum and column 1 as the count, and
            // both stay 0 on an empty result or an error.
            if (cursor != null && cursor.moveToFirst()) {
                sum = cursor.getDouble(0);
                count = cursor.getInt(1);
            }
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (limit > 0 && threshold > 0 && count >= limit && sum >= threshold) {
            enough = true;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), String.format(Locale.ENGLISH, MpStringDecoder.decode(""), caller,
                count, limit, sum, threshold, enough));
        return enough;
    }

    /**
     * Returns the sum from the first row only when the count reaches limit, otherwise 0. Example:
     * with limit 5, count 4 and sum 1.2 return 0, while count 5 returns 1.2. A limit of 0 or less
     * lets any result through, including the 0 left by a failed query.
     */
    public double querySum(String caller, int limit) {
        // caller is formatted into the SQL text, so the totals are selected by that caller string.
        String sql = String.format(Locale.ENGLISH, MpStringDecoder.decode(""),
                MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""),
                MpStringDecoder.decode(""), caller);
        Cursor cursor = null;
        double sum = 0, defaultValue = 0;
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                sum = cursor.getDouble(0);
                count = cursor.getInt(1);
            }
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (count >= limit) {
            defaultValue = sum;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + caller + MpStringDecoder.decode("") + sum + MpStringDecoder.decode("") + defaultValue + MpStringDecoder.decode("") + count + MpStringDecoder.decode("") + limit);
        return defaultValue;
    }

    /**
     * Runs a delete and an insert, both built with caller and the insert also with the current
     * millis, inside one transaction. Errors are only logged and nothing is returned to the
     * caller.
     */
    public void clearRecords(String caller) {
        String deleteSql = String.format(Locale.ENGLISH, MpStringDecoder.decode(""),
                MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""), MpStringDecoder.decode(""), caller);
        String insertSql = String.format(Locale.ENGLISH, MpStringDecoder.decode(""),
                MpStringDecoder.decode(""), MpStringDecoder.decode(""), System.currentTimeMillis(),
                MpStringDecoder.decode(""), caller, MpStringDecoder.decode(""));
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + deleteSql);
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + insertSql);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // If the insert throws after the delete, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back too, so either both statements apply or neither
            // does.
            db.execSQL(deleteSql);
            db.execSQL(insertSql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

}
