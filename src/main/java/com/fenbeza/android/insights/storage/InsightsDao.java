/*
 * Builds the SQL operations on the INSIGHTS table that InsightRepository calls, using the database
 * handles inherited from DatabaseHolder. Queries return open cursors that the caller must close.
 * Writes go through ContentValues or where clauses with bound arguments.
 */
package com.fenbeza.android.insights.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbeza.android.DatabaseHolder;

public class InsightsDao extends DatabaseHolder {

    public InsightsDao(final SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }

    /**
     * The type text is passed as a bound argument rather than spliced into the SQL. No order is
     * given, so rows come back in whatever order SQLite returns them.
     */
    Cursor queryByType(String type) {
        final String[] columnsToSelect = {
            InsightRepository.ID_COLUMN,
            InsightRepository.DATA_COLUMN,
            InsightRepository.IS_NEW_COLUMN
        };
        final String selection = InsightRepository.TYPE_COLUMN + " = ?";
        final String[] selectionArgs = { type

        };
        return getReadableDatabase().query(
            InsightRepository.INSIGHTS_TABLE,
            columnsToSelect,
            selection, selectionArgs,
            null,
            null,
            null);
    }

    Cursor queryAll() {
        final String[] columnsToSelect = {
            InsightRepository.ID_COLUMN,
            InsightRepository.DATA_COLUMN,
            InsightRepository.IS_NEW_COLUMN
        };

        return getReadableDatabase().query(
            InsightRepository.INSIGHTS_TABLE,
            columnsToSelect,
            null, null,
            null,
            null,
            null);
    }

    /**
     * Returns a one-row, one-column cursor holding the count of rows with IS_NEW = 1.
     */
    Cursor countNew() {
        return getReadableDatabase().rawQuery(
            "SELECT count(*) FROM " + InsightRepository.INSIGHTS_TABLE + " WHERE " + InsightRepository.IS_NEW_COLUMN + " = 1",
            null);
    }

    void deleteAll() {
        getWritableDatabase().delete(InsightRepository.INSIGHTS_TABLE, null, null);
    }

    /**
     * For null or empty ids this returns null, not an empty cursor, so callers must check for
     * null.
     */
    Cursor queryByIds(long[] ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        final StringBuilder idsSQL = new StringBuilder();
        idsSQL.append("(");
        // Writes every id but the last, each followed by a comma, then the last one alone, so
        // there is no trailing comma. For example, {4, 9, 12} gives "(4,9,12)", and {7} skips the
        // loop and gives "(7)".
        for (int i = 0; i < ids.length - 1; i++) {
            idsSQL.append(ids[i]);
            idsSQL.append(",");
        }
        idsSQL.append(ids[ids.length - 1]);
        idsSQL.append(")");
        final String[] columnsToSelect = {
            InsightRepository.ID_COLUMN,
            InsightRepository.DATA_COLUMN,
            InsightRepository.IS_NEW_COLUMN
        };
        // The ids are longs, so the list is inlined as plain numbers and no selection args are
        // needed.
        final String selection = InsightRepository.ID_COLUMN + " IN " + idsSQL.toString();
        return getReadableDatabase().query(
            InsightRepository.INSIGHTS_TABLE,
            columnsToSelect,
            selection, null,
            null,
            null,
            null);
    }

    /**
     * ID is left out so that SQLite assigns it. The boolean isNew is stored as 1 or 0, which is
     * what the IS_NEW = 1 checks read back.
     */
    void insert(String type, byte[] data, long date, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put(InsightRepository.TYPE_COLUMN, type);
        values.put(InsightRepository.DATA_COLUMN, data);
        values.put(InsightRepository.DATE_COLUMN, date);
        values.put(InsightRepository.IS_NEW_COLUMN, isNew);
        getWritableDatabase().insert(InsightRepository.INSIGHTS_TABLE, null, values);
    }

    void deleteById(final long id) {
        getWritableDatabase().delete(
            InsightRepository.INSIGHTS_TABLE,
            InsightRepository.ID_COLUMN + " = ?",
            new String[] { String.valueOf(id) });
    }

    /**
     * Only IS_NEW is written. The where clause binds the id as text, and an id with no row updates
     * nothing.
     */
    void updateNew(final long id, final boolean isNew) {
        final ContentValues values = new ContentValues();
        values.put(InsightRepository.IS_NEW_COLUMN, isNew);
        getWritableDatabase().update(
            InsightRepository.INSIGHTS_TABLE,
            values,
            InsightRepository.ID_COLUMN + " = ?",
            new String[] { String.valueOf(id) });
    }
}
