package com.fenbeza.android.sync.filesystem.factory;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * An INSERT of one row: the subclass gives the table and the column values.
 */
public abstract class BasePathQuery {

    protected abstract String getTableName();

    protected abstract ContentValues toContentValues();

    /**
     * Returns the new row id, or -1 when the row was not inserted.
     */
    public long insert(SQLiteDatabase db, int conflictAlgorithm) {
        return db.insertWithOnConflict(getTableName(), null, toContentValues(), conflictAlgorithm);
    }

    public long execute(SQLiteDatabase db) {
        return insert(db, SQLiteDatabase.CONFLICT_NONE);
    }
}
