/*
 * Stand-in for ActiveAndroid (not served by any registry): a SELECT over one Model table, with a
 * where clause whose values are bound as parameters, an order, and the rows read back as models.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Rows;

import java.util.List;

public final class From {

    private final Class<? extends Model> table;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> table) {
        this.table = table;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) args[i] = String.valueOf(values[i]);
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return Rows.query(table, where, args, orderBy);
    }
}
