// Part of the LitePal stand-in (org.litepal, not served by any registry): maps a model class to a table of the
// app's SQLite database, one column per persisted field, created when the class is first used. A field named
// "id" holds the row's key.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Table {

    static final String KEY = "id";
    private static final String DATABASE_NAME = "litepal.db";
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    final String name;
    private final Class<?> modelClass;
    private final List<Field> columns = new ArrayList<>();
    private final Map<String, String> columnNames = new HashMap<>();
    private Field keyField;

    private Table(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase(KEY)) {
                    if (keyField == null && (field.getType() == long.class || field.getType() == int.class)) {
                        keyField = field;
                    }
                    continue;
                }
                columns.add(field);
                columnNames.put(field.getName().toLowerCase(Locale.ROOT), field.getName());
            }
        }
    }

    static synchronized Table of(Class<?> modelClass) {
        SQLiteDatabase database = database();
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name)
                    .append("\" (").append(KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : table.columns) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            database.execSQL(sql.append(')').toString());
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The database of the running application (a new application, as in each test, opens its own). */
    static synchronized SQLiteDatabase database() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            TABLES.clear();
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /** The key the model's own "id" field gives, 0 when it has none or it is unset. */
    long keyOf(DataSupport model) {
        try {
            return keyField == null ? 0 : ((Number) keyField.get(model)).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setKey(DataSupport model, long key) {
        model.baseObjId = key;
        try {
            if (keyField != null) {
                if (keyField.getType() == int.class) {
                    keyField.setInt(model, (int) key);
                } else {
                    keyField.setLong(model, key);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    ContentValues valuesOf(DataSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                Object value = field.get(model);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The given values less those that name no column of this table, keyed by the columns' own names. */
    ContentValues columnsOf(ContentValues given) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> entry : given.valueSet()) {
            String column = columnNames.get(entry.getKey().toLowerCase(Locale.ROOT));
            if (column == null) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value == null) {
                values.putNull(column);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }
        return values;
    }

    <T> T read(Cursor cursor) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T model = (T) constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getLong(index) != 0);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
            setKey((DataSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow(KEY)));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }
}
