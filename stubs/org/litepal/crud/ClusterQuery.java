// Part of the LitePal stand-in (org.litepal, not served by any registry): a find with a where clause (values
// bound as parameters) and an order, run by find().
package org.litepal.crud;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;

    ClusterQuery() {
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || TextUtils.isEmpty(conditions[0]) ? null : conditions[0];
    }

    static String[] arguments(String[] conditions) {
        return clause(conditions) == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = TextUtils.isEmpty(column) ? null : column;
        return this;
    }

    /** The matching rows as models, in key order unless an order was given. */
    public <T> List<T> find(Class<T> modelClass) {
        Table table = Table.of(modelClass);
        List<T> models = new ArrayList<>();
        try (Cursor cursor = Table.database().query("\"" + table.name + "\"", null, clause(conditions),
                arguments(conditions), null, null, orderBy == null ? Table.KEY : orderBy)) {
            while (cursor.moveToNext()) {
                models.add(table.<T>read(cursor));
            }
        }
        return models;
    }
}
