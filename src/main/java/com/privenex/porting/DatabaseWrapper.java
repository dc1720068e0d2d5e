/*
 * Thin wrapper that passes every call unchanged to one SQLiteDatabase. It exposes only raw and
 * structured queries, plain SQL execution, update, insert and close.
 */
package com.privenex.porting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {

	private SQLiteDatabase db = null;

	public DatabaseWrapper(SQLiteDatabase db) {
		this.db = db;
	}
	
	public Cursor rawQuery (String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}
	
	public void execSql (String sql) {
		db.execSQL(sql);
	}
	
	public Cursor query(String table, String[] columns,	String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	/**
	 * Closes the wrapped database itself, which any other wrapper around the same SQLiteDatabase
	 * also uses.
	 */
	public void close() {
		db.close();
	}
	
	public int update (String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);		
	}
	
	/**
	 * Returns the new row ID, or -1 when the insert fails.
	 */
	public long insert (String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}
}
