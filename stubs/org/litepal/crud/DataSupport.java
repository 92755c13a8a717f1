// Stand-in for LitePal's DataSupport (org.litepal, not served by any registry): the base class of the app's
// model classes. Each model class is a table of the app's SQLite database (see Table); a row is saved,
// updated, found and deleted through the members below. Conditions are a where clause with "?" placeholders
// followed by its values, which SQLite binds as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.FindMultiExecutor;

import java.util.Collection;
import java.util.List;

public class DataSupport {

    /** The row's key once the model is saved or was found, else 0. */
    long baseObjId;

    protected DataSupport() {
    }

    private long rowKey(Table table) {
        return baseObjId > 0 ? baseObjId : table.keyOf(this);
    }

    /** Inserts the model, or replaces the row with its key when it has one. */
    public synchronized boolean save() {
        Table table = Table.of(getClass());
        ContentValues values = table.valuesOf(this);
        long key = rowKey(table);
        if (key > 0) {
            values.put(Table.KEY, key);
        }
        long rowId = Table.database().insertWithOnConflict("\"" + table.name + "\"", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            return false;
        }
        table.setKey(this, rowId);
        return true;
    }

    public synchronized boolean saveOrUpdate() {
        return save();
    }

    /** Writes the model's values into the row with the given key; returns the rows changed. */
    public synchronized int update(long id) {
        Table table = Table.of(getClass());
        return Table.database().update("\"" + table.name + "\"", table.valuesOf(this), Table.KEY + " = ?",
                new String[]{String.valueOf(id)});
    }

    public synchronized int delete() {
        Table table = Table.of(getClass());
        long key = rowKey(table);
        if (key <= 0) {
            return 0;
        }
        int rows = Table.database().delete("\"" + table.name + "\"", Table.KEY + " = ?",
                new String[]{String.valueOf(key)});
        baseObjId = 0;
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static <T> FindMultiExecutor findAllAsync(final Class<T> modelClass) {
        return new FindMultiExecutor(() -> findAll(modelClass));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Table table = Table.of(modelClass);
        return Table.database().delete("\"" + table.name + "\"", ClusterQuery.clause(conditions),
                ClusterQuery.arguments(conditions));
    }

    /** Sets the given column values in the rows that match; values naming no column of the model are left out. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        Table table = Table.of(modelClass);
        ContentValues columns = table.columnsOf(values);
        if (columns.size() == 0) {
            return 0;
        }
        return Table.database().update("\"" + table.name + "\"", columns, ClusterQuery.clause(conditions),
                ClusterQuery.arguments(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        SQLiteDatabase database = Table.database();
        database.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
