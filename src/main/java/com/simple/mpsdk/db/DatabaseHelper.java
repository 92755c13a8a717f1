/*
 * Manages the SDK's SQLite database through Android's SQLiteOpenHelper, which calls onCreate when
 * the database is first created and onUpgrade when the constructor's version is above the stored
 * one. onCreate builds one table and one index from SQL text held in static fields. onUpgrade
 * drops both and rebuilds them through onCreate, so existing rows are lost. SQL errors are logged
 * through DebugLog and not rethrown.
 */
package com.simple.mpsdk.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.log.DebugLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	
	/**
	 * These SQL texts are set once by MpStringDecoder in the static initializer, before any
	 * instance exists.
	 */
	private static final String createTableSql;
	private static final String dropTableSql;
	private static final String createIndexSql;
	private static final String dropIndexSql;
	
	static {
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
		createTableSql = MpStringDecoder.decode("");
		dropTableSql = MpStringDecoder.decode("");
		createIndexSql = MpStringDecoder.decode("");
		dropIndexSql = MpStringDecoder.decode("");
	}
	
	public DatabaseHelper(Context context) {
		// Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade on existing
		// databases. A null factory selects the default cursors.
		super(context, MpStringDecoder.decode(""), null, 1);
		this.context = context;
	}
	
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
			// If the table statement throws, the index statement is skipped and the error is only
			// logged.
			db.execSQL(createTableSql);
			db.execSQL(createIndexSql);
		} catch (SQLException e) {
			DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
		}
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.debug(MpStringDecoder.decode(""),
				MpStringDecoder.decode("") + oldVersion + MpStringDecoder.decode("")
				+ newVersion);
    	if (newVersion > oldVersion) {
    		try {
	    		db.execSQL(dropTableSql);
	    		db.execSQL(dropIndexSql);
    		} catch (SQLException e) {
    			DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
    		} finally {
    			// Running in finally rebuilds the schema even when a drop statement fails.
    			onCreate(db);
    		}
    	}
	}

}
