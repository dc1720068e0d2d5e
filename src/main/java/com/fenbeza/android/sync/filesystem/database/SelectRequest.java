package com.fenbeza.android.sync.filesystem.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.log.Logger;

/**
 * Base for queries built from the separate parts of a SELECT, parsed into one result of type T.
 */
public abstract class SelectRequest<T> {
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
