/*
 * Stand-in for ActiveAndroid (not served by any registry): reads rows of a Model table back as
 * models.
 */
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class Rows {

    private Rows() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> query(Class<? extends Model> type, String where, String[] args, String orderBy) {
        TableInfo table = TableInfo.of(type);
        List<T> out = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.database(type).query(table.name, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                Model model = type.getDeclaredConstructor().newInstance();
                model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                table.read(cursor, model);
                out.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
