/*
 * Stand-in for ActiveAndroid (not served by any registry): a row of a table; save() inserts it the
 * first time and updates it after that.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        TableInfo table = TableInfo.of(getClass());
        try {
            if (mId == null) {
                mId = db.insert(table.name, null, table.values(this));
            } else {
                db.update(table.name, table.values(this), "Id = ?", new String[]{String.valueOf(mId)});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        ActiveAndroid.database(getClass()).delete(TableInfo.of(getClass()).name, "Id = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }
}
