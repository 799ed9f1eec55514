/*
 * Stand-in for ActiveAndroid (not served by any registry): one SQLite database for the app's
 * Model tables, which are created on first use from their @Table and @Column annotations.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        if (helper != null) helper.close();
        created.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, with the table of type created if it is not yet. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize was not called");
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            db.execSQL(TableInfo.of(type).createSql());
        }
        return db;
    }
}
