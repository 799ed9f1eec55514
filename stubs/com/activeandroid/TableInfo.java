/*
 * Stand-in for ActiveAndroid (not served by any registry): the table and columns of a Model class,
 * read from its annotations.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class TableInfo {

    final String name;
    final List<Field> columns = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
    }

    static TableInfo of(Class<?> type) {
        return new TableInfo(type);
    }

    static String column(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            Class<?> t = field.getType();
            String type = t == String.class ? "TEXT"
                    : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL"
                    : "INTEGER";
            sql.append(", ").append(column(field)).append(' ').append(type);
        }
        return sql.append(')').toString();
    }

    ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = field.get(model);
            String key = column(field);
            if (value == null) values.putNull(key);
            else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
            else values.put(key, value.toString());
        }
        return values;
    }

    /**
     * In this stub, fields of types not listed here, such as a Date, an enum or a Model, are left
     * unset, and values() stores every non-boolean value as its toString() text. ActiveAndroid
     * itself stores dates as numbers and reads enums and related models back.
     */
    void read(Cursor cursor, Object model) throws IllegalAccessException {
        for (Field field : columns) {
            int index = cursor.getColumnIndex(column(field));
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> t = field.getType();
            if (t == String.class) field.set(model, cursor.getString(index));
            else if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(index));
            else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(index));
            else if (t == boolean.class || t == Boolean.class) field.set(model, cursor.getInt(index) != 0);
            else if (t == float.class || t == Float.class) field.set(model, cursor.getFloat(index));
            else if (t == double.class || t == Double.class) field.set(model, cursor.getDouble(index));
        }
    }
}
