package com.fenbeza.android.sync.filesystem.factory;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A SELECT whose rows are read into one result. The subclass gives either the parts of the query
 * (table or join, columns, selection, grouping, order, limit) or the whole statement through
 * getQuery; the selection arguments fill the placeholders of both.
 */
public abstract class CursorQuery<T> {

    protected String getTableName() {
        return null;
    }

    protected String[] getColumns() {
        return null;
    }

    protected String getSelection() {
        return null;
    }

    protected String[] getSelectionArgs() {
        return null;
    }

    protected String getGroupBy() {
        return null;
    }

    protected String getHaving() {
        return null;
    }

    protected String getOrderBy() {
        return null;
    }

    protected String getLimit() {
        return null;
    }

    /**
     * A whole SQL statement, used instead of the parts above when not null.
     */
    protected String getQuery() {
        return null;
    }

    /**
     * Reads the result from a cursor positioned before its first row.
     */
    protected abstract T read(Cursor cursor);

    /**
     * The caller closes the cursor.
     */
    public Cursor getCursor(SQLiteDatabase db) {
        final String sql = getQuery();
        if (sql != null) {
            return db.rawQuery(sql, getSelectionArgs());
        }
        return db.query(getTableName(), getColumns(), getSelection(), getSelectionArgs(), getGroupBy(), getHaving(),
                getOrderBy(), getLimit());
    }

    public T select(SQLiteDatabase db) {
        final Cursor cursor = getCursor(db);
        try {
            return read(cursor);
        } finally {
            cursor.close();
        }
    }
}
