/*
 * Reads and writes insights in the INSIGHTS table through the DAO. Each row's DATA blob becomes an
 * Insight via Insight.deserialize, and goes back to a blob via serialize. The three read methods
 * share one pattern: take a cursor that projects ID, DATA and IS_NEW, walk it from the first row
 * to the last, and collect each non-null result. Batch writes run inside one transaction on the
 * DAO's writable database, so a batch is kept or rolled back as a whole.
 */
package com.fenbeza.android.insights.storage;

import android.database.Cursor;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.model.Insight;

import java.util.ArrayList;
import java.util.List;

public class InsightRepository {
    private final InsightsDao dao;
    /**
     * Table and column names from which the DAO and the schema build their SQL. A rename here must
     * still match the tables already on disk.
     */
    public static final String INSIGHTS_TABLE = "INSIGHTS";
    public static final String INSIGHTS_SETTINGS_TABLE = "INSIGHTS_SETTINGS";
    public static final String ID_COLUMN = "ID";
    public static final String TYPE_COLUMN = "TYPE";
    public static final String DATA_COLUMN = "DATA";
    public static final String DATE_COLUMN = "DATE";
    public static final String IS_ON_COLUMN = "IS_ON";
    public static final String IS_NEW_COLUMN = "IS_NEW";

    public InsightRepository(final InsightsDao dao) {
        this.dao = dao;
    }

    public List<Insight> getAll() {
        final ArrayList<Insight> insights = new ArrayList<>();
        try (Cursor insightsCursor = dao.queryAll()) {
            // On an empty result moveToFirst returns false and the empty list is returned. The
            // cursor is still closed by try-with-resources.
            if (!insightsCursor.moveToFirst()) {
                return insights;
            }

            while (!insightsCursor.isAfterLast()) {
                // getColumnIndex gives -1 for a column missing from the projection, so the DAO's
                // queries must keep ID, DATA and IS_NEW selected.
                byte[] serializedInsight = insightsCursor.getBlob(insightsCursor.getColumnIndex(
                    DATA_COLUMN));
                final long isNew = insightsCursor.getLong(insightsCursor.getColumnIndex(
                    IS_NEW_COLUMN));
                final long id = insightsCursor.getLong(insightsCursor.getColumnIndex(ID_COLUMN));
                // IS_NEW is written from a boolean, which SQLite holds as 1 or 0, so only 1 counts
                // as new. A row whose blob deserializes to null is dropped rather than failing the
                // whole read.
                final Insight deserialized = Insight.deserialize(id, serializedInsight, isNew == 1);
                if (deserialized != null) {
                    insights.add(deserialized);
                }
                insightsCursor.moveToNext();
            }

        }
        return insights;
    }

    public List<Insight> getByType(final InsightTypes type) {
        final ArrayList<Insight> insights = new ArrayList<>();
        // Filters on the enum constant's name, the same text that save writes into TYPE.
        try (Cursor insightsCursor = dao.queryByType(type.name())) {
            if (!insightsCursor.moveToFirst()) {
                return insights;
            }

            while (!insightsCursor.isAfterLast()) {
                byte[] serializedInsight = insightsCursor.getBlob(insightsCursor.getColumnIndex(
                    DATA_COLUMN));

                final long isNew = insightsCursor.getLong(insightsCursor.getColumnIndex(
                    IS_NEW_COLUMN));
                final long id = insightsCursor.getLong(insightsCursor.getColumnIndex(ID_COLUMN));
                final Insight deserialized = Insight.deserialize(id, serializedInsight, isNew == 1);
                if (deserialized != null) {
                    insights.add(deserialized);
                }
                insightsCursor.moveToNext();
            }

        }
        return insights;
    }

    public List<Insight> getByIds(long[] ids) {
        final ArrayList<Insight> insights = new ArrayList<>();
        try (final Cursor insightsCursor = dao.queryByIds(ids)) {
            // queryByIds returns null for a null or empty ids array, and this check turns that
            // into an empty list. Try-with-resources skips closing a null resource.
            if (insightsCursor == null || !insightsCursor.moveToFirst()) {
                return insights;
            }

            while (!insightsCursor.isAfterLast()) {
                byte[] serializedInsight = insightsCursor.getBlob(insightsCursor.getColumnIndex(
                    DATA_COLUMN));
                final long isNew = insightsCursor.getLong(insightsCursor.getColumnIndex(
                    IS_NEW_COLUMN));
                final long id = insightsCursor.getLong(insightsCursor.getColumnIndex(ID_COLUMN));
                final Insight deserialized = Insight.deserialize(id, serializedInsight, isNew == 1);
                if (deserialized != null) {
                    insights.add(deserialized);
                }
                insightsCursor.moveToNext();
            }
        }
        return insights;
    }

    /**
     * Each insight gets a new row with IS_NEW set and an ID assigned by the database's
     * autoincrement, not the insight's own id. DATE holds the value of getDate().getTime().
     */
    public void save(List<Insight> insights) {
        try {
            dao.getWritableDatabase().beginTransaction();
            for (Insight insight : insights) {
                dao.insert(insight.getType().name(),
                    insight.serialize(),
                    insight.getDate().getTime(),
                    true);
            }
            // Marking success before endTransaction commits every insert. If any serialize or
            // insert throws, endTransaction runs without that mark and all rows of the batch are
            // rolled back.
            dao.getWritableDatabase().setTransactionSuccessful();
        } finally {
            dao.getWritableDatabase().endTransaction();
        }

    }

    /**
     * Sets or clears IS_NEW on the row whose ID matches the insight's id. An id with no matching
     * row changes nothing.
     */
    public void updateNew(final Insight visibleInsight, final boolean shouldMark) {
        dao.updateNew(visibleInsight.getId(), shouldMark);
    }

    /**
     * Deletes one row per insight id inside a single transaction, with the same commit-or-rollback
     * rule as save.
     */
    public void deleteInsights(final List<Insight> insights) {
        try {
            dao.getWritableDatabase().beginTransaction();
            for (Insight insight: insights) {
                dao.deleteById(insight.getId());
            }
            dao.getWritableDatabase().setTransactionSuccessful();
        } finally {
            dao.getWritableDatabase().endTransaction();
        }
    }

    /**
     * Removes every row of INSIGHTS. The settings table is left as it is.
     */
    public void clear() {
        dao.deleteAll();
    }

    public int countNew() {
        // A count query always yields exactly one row, so column 0 after moveToFirst is the number
        // of rows with IS_NEW = 1.
        final Cursor cursor = dao.countNew();
        cursor.moveToFirst();
        final int value = cursor.getInt(0);
        cursor.close();

        return value;
    }
}
