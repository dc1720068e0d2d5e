/*
 * Keeps one readable and one writable SQLiteDatabase taken from the given SQLiteOpenHelper,
 * opening both in the constructor. Its synchronized getters reopen either one from the helper
 * whenever it has been closed, so callers always receive an open handle.
 */
package com.fenbeza.android;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHolder {

    private final SQLiteOpenHelper databaseHelper;
    private SQLiteDatabase readableDatabase;
    private SQLiteDatabase writableDatabase;

    protected DatabaseHolder(SQLiteOpenHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
        writableDatabase = this.databaseHelper.getWritableDatabase();
        readableDatabase = this.databaseHelper.getReadableDatabase();
    }


    public final synchronized SQLiteDatabase getReadableDatabase() {
        // Synchronizing on the holder keeps two threads from both finding a closed handle and
        // reopening it at the same time.
        if (!readableDatabase.isOpen()) {
            readableDatabase = this.databaseHelper.getReadableDatabase();
        }

        return readableDatabase;
    }


    public final synchronized SQLiteDatabase getWritableDatabase() {
        if (!writableDatabase.isOpen()) {
            writableDatabase = this.databaseHelper.getWritableDatabase();
        }

        return writableDatabase;
    }
}
