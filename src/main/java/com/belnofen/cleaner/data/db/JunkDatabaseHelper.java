/*
 * Gives read access to a prebuilt SQLite database of cleanup rules. On first construction it
 * unpacks that database from a 7z asset into the app's database directory. Four loaders each open
 * the database under one shared lock, turn table rows into maps, lists, AppCacheJunk or
 * ResidualJunk objects, then close it. Every loader returns null, not an empty collection, when
 * its query yields no rows. onCreate and onUpgrade run only when SQLiteOpenHelper finds the file
 * missing or at another version.
 */
package com.belnofen.cleaner.data.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hzy.lib7z.Un7Zip;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.appcache.AppCacheJunk;
import com.belnofen.cleaner.data.junk.residual.ResidualJunk;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JunkDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tag for the DebugLog call in loadAppCaches.
     */
    private static final String logTag = CleanerStringDecoder.decode("");

    static {
        // decoded value is not used
        CleanerStringDecoder.decode("");
    }

    /**
     * Table names: loadAppCaches reads appCacheTable, loadResidualItems reads residualTable,
     * loadKeyValues reads mapTable and loadList reads listTable.
     */
    private static final String appCacheTable = CleanerStringDecoder.decode("");
    private static final String residualTable = CleanerStringDecoder.decode("");
    private static final String mapTable = CleanerStringDecoder.decode("");
    private static final String listTable = CleanerStringDecoder.decode("");

    static {
        // decoded value is not used
        CleanerStringDecoder.decode("");
    }

    /**
     * Column names for the query projections and getColumnIndex lookups; each must match a column
     * in the shipped database, or getColumnIndex returns -1 and reading that column fails.
     */
    private static final String labelColumn = CleanerStringDecoder.decode("");
    private static final String packageColumn = CleanerStringDecoder.decode("");
    private static final String flagColumn = CleanerStringDecoder.decode("");
    private static final String itemsColumn = CleanerStringDecoder.decode("");
    private static final String pathsColumn = CleanerStringDecoder.decode("");
    private static final String extraColumn = CleanerStringDecoder.decode("");
    private static final String keyColumn = CleanerStringDecoder.decode("");
    private static final String valueColumn = CleanerStringDecoder.decode("");
    private static final String entryColumn = CleanerStringDecoder.decode("");

    /**
     * Static, so it is shared by every instance: two helpers built at once cannot both extract
     * into the same directory.
     */
    private static final Object initLock = new Object();
    /**
     * Static lock taken by every loader; each loader closes the database at its end, so holding
     * the lock keeps one call from closing a database another call is still reading.
     */
    private static final Object queryLock = new Object();

    /**
     * Holds the application context, so the junk objects built from rows get a context that lives
     * as long as the app, not one Activity.
     */
    private Context context;

    public JunkDatabaseHelper(Context context) {
        // The database version is fixed at 1, so onUpgrade runs only if this number is raised.
        super(context.getApplicationContext(), CleanerStringDecoder.decode(""), null, 1);
        this.context = context.getApplicationContext();
        synchronized (initLock) {
            try {
                File dbFile = context.getDatabasePath(CleanerStringDecoder.decode(""));
                // Extraction happens only when the file is missing; an existing file is left as it
                // is.
                if (!dbFile.exists()) {
                    File dbDir = new File(dbFile.getParent());
                    DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + dbDir.getAbsolutePath());
                    // The parent directory is created first because the extractor writes into it.
                    if (!dbDir.exists()) {
                        dbDir.mkdirs();
                    }
                    long startTime = System.currentTimeMillis();
                    // The archive in assets must unpack to the file getDatabasePath named, or
                    // getReadableDatabase later finds no file and creates an empty database
                    // through onCreate.
                    Un7Zip.extractAssets(context, CleanerStringDecoder.decode(""), dbDir.getAbsolutePath());
                    DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + (System.currentTimeMillis() - startTime) + CleanerStringDecoder.decode(""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads every row of mapTable into a map keyed by keyColumn; when two rows share a key, the
     * later row's value wins.
     */
    public Map<String, String> loadKeyValues() {
        synchronized (queryLock) {
            SQLiteDatabase database = getReadableDatabase();
            Map<String, String> junks = null;
            Cursor cursor = database.query(mapTable, new String[]{valueColumn, keyColumn}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                junks = new HashMap<>();
                do {
                    String value = cursor.getString(cursor.getColumnIndex(valueColumn));
                    String key = cursor.getString(cursor.getColumnIndex(keyColumn));
                    junks.put(key, value);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed after each call, so the next call reopens it through
            // getReadableDatabase.
            database.close();

            return junks;
        }
    }

    /**
     * Returns entryColumn values in cursor order, keeping duplicates; null when the table is
     * empty.
     */
    public List<String> loadList() {
        synchronized (queryLock) {
            SQLiteDatabase database = getReadableDatabase();
            List<String> junks = null;
            Cursor cursor = database.query(listTable, new String[]{entryColumn}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                junks = new ArrayList<>();
                do {
                    String path = cursor.getString(cursor.getColumnIndex(entryColumn));
                    junks.add(path);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.close();

            return junks;
        }
    }

    /**
     * Looks up cache rules only for the given packages and returns them keyed by package name. The
     * selection gets one packageColumn clause per package, joined by a decoded separator, and
     * selectionKeys holds the matching names in the same order. For three packages, the selection
     * has three clauses and selectionKeys has three names.
     */
    public Map<String, AppCacheJunk> loadAppCaches(List<PackageInfo> packages) {
        synchronized (queryLock) {
            SQLiteDatabase database = getReadableDatabase();

            StringBuilder selection = new StringBuilder();
            String[] selectionKeys = new String[packages.size()];
            for (int i = 0; i < packages.size(); i++) {
                // The separator is appended before every clause except the first, so there is none
                // at the start or the end.
                if (i != 0) selection.append(CleanerStringDecoder.decode(""));
                selection.append(packageColumn).append(CleanerStringDecoder.decode("")).append(CleanerStringDecoder.decode(""));
                selectionKeys[i] = packages.get(i).packageName;
            }
            DebugLog.debug(logTag, CleanerStringDecoder.decode("") + selection.toString());

            Map<String, AppCacheJunk> junks = null;
            Cursor cursor = database.query(appCacheTable, new String[]{labelColumn, packageColumn, flagColumn, itemsColumn}, selection.toString(), selectionKeys, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                junks = new HashMap<>();
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex(packageColumn));
                    String label = cursor.getString(cursor.getColumnIndex(labelColumn));
                    String items = cursor.getString(cursor.getColumnIndex(itemsColumn));
                    // Only a stored value of exactly 1 turns the flag on; 0, 2 or any other value
                    // leaves it off.
                    boolean withExact = cursor.getInt(cursor.getColumnIndex(flagColumn)) == 1;

                    AppCacheJunk junk = new AppCacheJunk(context, packageName, label, true, withExact);
                    try {
                        // itemsColumn holds a JSON array of patterns; if parsing fails, the
                        // patterns read so far stay and the junk is still put in the map.
                        JSONArray array = new JSONArray(items);
                        for (int i = 0; i < array.length(); i++) {
                            junk.patterns.add(array.optString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If two rows have the same package name, the later row replaces the earlier
                    // entry.
                    junks.put(packageName, junk);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.close();

            return junks;
        }
    }

    /**
     * Reads one page of residualTable rows; the limit clause is offset, a decoded separator, then
     * limit. Paging with limit 50 means offsets 0, 50, 100 and so on, until a call returns null
     * because no rows remain.
     */
    public List<ResidualJunk> loadResidualItems(int offset, int limit) {
        synchronized (queryLock) {
            SQLiteDatabase database = getReadableDatabase();

            List<ResidualJunk> junks = null;
            Cursor cursor = database.query(residualTable, new String[]{labelColumn, pathsColumn, extraColumn}, null, null, null, null, null,
                    String.valueOf(offset) + CleanerStringDecoder.decode("") + String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                junks = new ArrayList<>();
                do {
                    String paths = cursor.getString(cursor.getColumnIndex(pathsColumn));
                    String label = cursor.getString(cursor.getColumnIndex(labelColumn));
                    String extra = cursor.getString(cursor.getColumnIndex(extraColumn));

                    List<String> targets = new ArrayList<>();
                    try {
                        // pathsColumn holds a JSON array of paths; if parsing fails, the paths
                        // read so far stay and the ResidualJunk is still added.
                        JSONArray array = new JSONArray(paths);
                        for (int i = 0; i < array.length(); i++) {
                            targets.add(array.optString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    junks.add(new ResidualJunk(context, targets, label, extra));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.close();

            return junks;
        }
    }

    /**
     * SQLiteOpenHelper calls this only when it must create the database file, for example after
     * extraction failed; it runs four fixed statements in order.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
    }

    /**
     * Runs four fixed statements, then onCreate, so the schema is rebuilt with onCreate's
     * statements after an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        sqLiteDatabase.execSQL(CleanerStringDecoder.decode(""));
        onCreate(sqLiteDatabase);
    }
}
