/*
 * Opens the SQLite file named after the users table, COMPANY_USERS.db, and creates the table on
 * first open.
 */
package com.fenbeza.android.companyusers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CompanyUsersDatabaseHelper extends SQLiteOpenHelper {
  /**
   * Raising this runs onUpgrade, which does nothing, so a changed schema would not reach existing
   * databases.
   */
  private static final int DATABASE_VERSION = 1;

  CompanyUsersDatabaseHelper(Context context) {
    super(context, CompanyUsersSchema.TABLE_NAME + ".db", null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    CompanyUsersSchema.createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // For now there are no upgrades
  }
}
