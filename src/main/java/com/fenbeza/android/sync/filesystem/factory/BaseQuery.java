package com.fenbeza.android.sync.filesystem.factory;

import android.database.sqlite.SQLiteDatabase;

/**
 * A DELETE on one table: the subclass names the table, the where clause and its arguments.
 */
public abstract class BaseQuery {

    protected abstract String getTableName();

    protected abstract String getWhereClause();

    protected String[] getSelectionArgs() {
        return null;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int execute(SQLiteDatabase db) {
        return db.delete(getTableName(), getWhereClause(), getSelectionArgs());
    }
}
