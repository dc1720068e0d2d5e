package com.fenbeza.android.sync.filesystem.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

/**
 * Base for queries built from the separate parts of a SELECT, parsed into one result of type T.
 * It is a CursorQuery too, so the factories can hand it out where a CursorQuery is declared.
 */
public abstract class SelectRequest<T> extends CursorQuery<T> {
    private static String TAG = "SQLiteDatabaseSelectRequest";

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    protected abstract String getSelection();

    protected abstract String[] getSelectionArgs();

    protected abstract String getGroupBy();

    protected abstract String getHaving();

    protected abstract String getOrderBy();

    /**
     * The returned cursor belongs to the caller, who must close it; execute does this itself.
     */
    public final Cursor query(SQLiteDatabase database) {
        return database.query(
                getTableName(),
                getColumns(),
                getSelection(),
                getSelectionArgs(),
                getGroupBy(),
                getHaving(),
                getOrderBy());
    }

    /**
     * Gets a cursor positioned before the first row and must not keep it after returning.
     */
    protected abstract T parseCursor(Cursor cursor);

    @Override
    protected T read(Cursor cursor) {
        return parseCursor(cursor);
    }

    // Closes the cursor in every case; failures are logged and rethrown.
    public final T execute(SQLiteDatabase database) {
        try (Cursor cursor = query(database)) {
            return parseCursor(cursor);
        } catch (Exception exception) {
            // The log names the concrete request class, so a failure can be traced to the query
            // that caused it.
            Logger.error(TAG, "Error in " + this.getClass().getName() + ". " + exception.getMessage());
            // Only unchecked exceptions get here, so rethrowing needs no throws clause.
            throw exception;
        }
    }
}
