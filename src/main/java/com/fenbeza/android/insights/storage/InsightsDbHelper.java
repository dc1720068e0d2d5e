/*
 * Opens the INSIGHTS.db database at schema version 1. When SQLiteOpenHelper first creates the
 * file, it builds the tables through InsightsSchema.
 */
package com.fenbeza.android.insights.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InsightsDbHelper extends SQLiteOpenHelper {
    public InsightsDbHelper(final Context context) {
        super(context, "INSIGHTS.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        InsightsSchema.createTables(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
