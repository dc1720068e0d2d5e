/*
 * Holds the CREATE statements for the insights and insights-settings tables and runs both inside
 * one transaction.
 */
package com.fenbeza.android.insights.storage;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.utils.Preconditions;

public class InsightsSchema {

    /**
     * ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite does not reuse the id of a deleted row.
     * TYPE holds the enum name, DATA the serialized blob, DATE the time value and IS_NEW a 1/0
     * flag.
     */
    static final String createInsightsTableSql = String.format(
        "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s BLOB, %s INTEGER, %s INTEGER)",
        InsightRepository.INSIGHTS_TABLE,
        InsightRepository.ID_COLUMN,
        InsightRepository.TYPE_COLUMN,
        InsightRepository.DATA_COLUMN,
        InsightRepository.DATE_COLUMN,
        InsightRepository.IS_NEW_COLUMN
    );

    private static final String createSettingsTableSql = String.format(
        "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER)",
        InsightRepository.INSIGHTS_SETTINGS_TABLE,
        InsightRepository.ID_COLUMN,
        InsightRepository.TYPE_COLUMN,
        InsightRepository.IS_ON_COLUMN
    );

    public static void createTables(final SQLiteDatabase db) {
        Preconditions.requireWritable(db);
        // Both tables are kept together, or neither is kept if either statement throws. IF NOT
        // EXISTS lets this run again on an existing database without error.
        db.beginTransaction();
        try {
            db.execSQL(createInsightsTableSql);
            db.execSQL(createSettingsTableSql);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
