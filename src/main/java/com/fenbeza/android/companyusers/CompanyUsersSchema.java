/*
 * Defines the company users table name and columns, and the statements that create and empty the
 * table. Both operations require a writable database and run inside a transaction that commits
 * only if the statement completes.
 */
package com.fenbeza.android.companyusers;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.utils.Preconditions;

public class CompanyUsersSchema {
  /**
   * Also names the database file opened by CompanyUsersDatabaseHelper.
   */
  public static final String TABLE_NAME = "COMPANY_USERS";

  /**
   * Column names of the company users table.
   */
  public static final class Columns {
    /**
     * The column order here matches the five placeholders of CompanyUsersDao's insert statement.
     */
    public static final String ID = "ID";
    public static final String EMAIL = "EMAIL";
    public static final String FIRST_NAME = "FIRST_NAME";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String VISIBLE_NAME = "VISIBLE_NAME";
  }

  public static void clearTable(final SQLiteDatabase db) {
    Preconditions.requireWritable(db);
    db.beginTransaction();
    try {
      db.delete(TABLE_NAME, null, null);
      // If delete throws, this is skipped and endTransaction rolls the deletion back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Creates the table if it does not exist.
   */
  public static void createTable(final SQLiteDatabase db) {
    Preconditions.requireWritable(db);
    db.beginTransaction();
    try {
      // ID is the primary key, so inserting a second row with the same ID fails; IF NOT EXISTS
      // makes a repeated call harmless.
      db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
          + Columns.ID + " TEXT NOT NULL"
          + ", " + Columns.EMAIL + " TEXT"
          + ", " + Columns.FIRST_NAME + " TEXT"
          + ", " + Columns.LAST_NAME + " TEXT"
          + ", " + Columns.VISIBLE_NAME + " TEXT"
          + ", PRIMARY KEY (" + Columns.ID + ")"
          + ");");
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
