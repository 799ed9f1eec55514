/*
 * Filters and sorts the rows of one backend table in memory, then hands them back as objects.
 * equalTo and greaterThan each AND another test onto where, which starts by accepting every row.
 * orderByDescending replaces any earlier order, and or merges two other queries. find asks
 * ObjectServer for the matching rows, sorts them when an order is set, and wraps each row in an
 * LCObject for the callback.
 */
package com.ss.berris.saas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import backend.ObjectServer;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;

/** A query of one backend table: conditions that all hold, an order, then find. */
public class LCQuery {

    private String name;
    private Predicate<Map<String, Object>> where = row -> true;
    private Comparator<Map<String, Object>> order;

    public void setName(String className) {
        this.name = className;
    }

    public LCQuery equalTo(String key, Object value) {
        where = where.and(row -> Objects.equals(row.get(key), value));
        return this;
    }

    @SuppressWarnings("unchecked")
    public LCQuery greaterThan(String key, Object value) {
        where = where.and(row -> row.get(key) instanceof Comparable && ((Comparable<Object>) row.get(key)).compareTo(value) > 0);
        return this;
    }

    @SuppressWarnings("unchecked")
    public LCQuery orderByDescending(String key) {
        // Rows without the key sort after all the others, because nullsLast wraps the reversed
        // order.
        order = Comparator.comparing(row -> (Comparable<Object>) row.get(key), Comparator.nullsLast(Comparator.reverseOrder()));
        return this;
    }

    /** Rows of the first query's table that match either query. */
    public LCQuery or(LCQuery first, LCQuery second) {
        // This query's own earlier conditions are dropped, and only the two given ones count; any
        // order set on this query stays.
        name = first.name;
        where = first.where.or(second.where);
        return this;
    }

    public void find(IFoundCallback callback) {
        List<Map<String, Object>> rows = ObjectServer.find(name, where);
        if (order != null) rows.sort(order);
        List<ISObject> found = new ArrayList<>();
        for (Map<String, Object> row : rows) found.add(new LCObject(name, row));
        callback.found(found);
    }
}
