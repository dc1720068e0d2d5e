package com.fenbeza.android.sync.filesystem.factory;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * An UPDATE on one table: the subclass gives the new column values, the where clause and its
 * arguments.
 */
public abstract class BaseFavoriteQuery {

    protected abstract String getTableName();

    protected abstract ContentValues toContentValues();

    protected abstract String getWhereClause();

    protected String[] getSelectionArgs() {
        return null;
    }

    /**
     * Returns the number of rows updated.
     */
    public int execute(SQLiteDatabase db) {
        return db.update(getTableName(), toContentValues(), getWhereClause(), getSelectionArgs());
    }
}
