/*
 * Runs raw SQL with arguments that subclasses supply and turns the resulting cursor into one
 * result of type T.
 */
package com.fenbeza.android.sync.filesystem.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class QueryRequest<T> {

    protected abstract String getSql();

    protected abstract String[] getSelectionArgs();

    private Cursor query(SQLiteDatabase database) {
        return database.rawQuery(getSql(), getSelectionArgs());
    }

    protected abstract T parseCursor(Cursor cursor);

    public T execute(SQLiteDatabase database) {
        Cursor cursor = query(database);
        // parseCursor receives the cursor before its first row, and execute closes it afterwards.
        T result = parseCursor(cursor);
        cursor.close();
        return result;
    }
}
