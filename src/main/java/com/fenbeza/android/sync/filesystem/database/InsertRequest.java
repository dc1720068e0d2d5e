/*
 * Inserts one row built from the table name and values that subclasses supply. It can either throw
 * on error or report success under a chosen conflict algorithm.
 */
package com.fenbeza.android.sync.filesystem.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class InsertRequest {

    protected abstract String getTableName();

    protected abstract ContentValues getValues();

    public long insert(SQLiteDatabase database) {
        return database.insertOrThrow(getTableName(), null, getValues());
    }

    /**
     * insertWithOnConflict returns -1 when no row was written, so false means the insert failed.
     */
    public boolean insertWithConflict(SQLiteDatabase database, int conflictAlgorithm) {
        long rowId = database.insertWithOnConflict(getTableName(), null, getValues(), conflictAlgorithm);
        return rowId != -1;
    }

    public void execute(SQLiteDatabase sqLiteDatabase) {
        insert(sqLiteDatabase);
    }
}
