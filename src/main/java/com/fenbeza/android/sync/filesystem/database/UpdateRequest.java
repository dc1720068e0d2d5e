/*
 * Updates the rows in one table that match a where clause from the subclass. The same values and
 * arguments also feed the BaseFavoriteQuery hooks toContentValues and getSelectionArgs.
 */
package com.fenbeza.android.sync.filesystem.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class UpdateRequest extends BaseFavoriteQuery {

    protected abstract String getTableName();

    protected abstract ContentValues getValues();

    protected abstract String getWhereClause();

    protected abstract String[] getWhereArgs();

    @Override
    protected ContentValues toContentValues() {
        return getValues();
    }

    @Override
    protected String[] getSelectionArgs() {
        return getWhereArgs();
    }

    /**
     * Returns the number of rows SQLite changed, where zero means no row matched the where clause.
     */
    public int update(SQLiteDatabase database) {
        return database.update(getTableName(), getValues(), getWhereClause(), getWhereArgs());
    }
}
