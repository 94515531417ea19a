/*
 * Opens the app's SQLite database file "pitcrew.db" at schema version 3. It keeps the most
 * recently opened handle so close() can release it before the parent closes.
 */
package com.evvorix.pitcrew.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper extends com.c.a.a {
    public static int DATABASE_VERSION = 3;
    private static String DATABASE_NAME = "pitcrew.db";
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public SQLiteDatabase openDatabase() {
        // Overwrites any earlier handle, so close() closes only the latest one.
        database = this.getWritableDatabase();
        return database;
    }

    @Override
    public synchronized void close() {
        // The handle is null when openDatabase was never called.
        if (database != null) {
            database.close();
        }
        super.close();
    }

}
