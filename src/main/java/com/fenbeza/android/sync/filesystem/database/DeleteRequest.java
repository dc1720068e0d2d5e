/*
 * Deletes rows from one table using a where clause and arguments that subclasses supply, and hands
 * the same arguments to BaseQuery as its selection arguments.
 */
package com.fenbeza.android.sync.filesystem.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class DeleteRequest extends BaseQuery {

    protected abstract String getTableName();

    protected abstract String getWhereClause();

    protected abstract String[] getWhereArgs();

    @Override
    protected String[] getSelectionArgs() {
        return getWhereArgs();
    }

    /**
     * Returns the row count that SQLite reports as deleted.
     */
    public int delete(SQLiteDatabase database) {
        return database.delete(getTableName(), getWhereClause(), getWhereArgs());
    }
}
