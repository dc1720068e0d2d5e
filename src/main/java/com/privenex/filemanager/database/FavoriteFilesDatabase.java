/*
 * Defines the FavoriteFiles table at schema version 3 and migrates older tables to it. Upgrades
 * from below version 3 store the full file path in path and mark every existing row as a favorite.
 * isFavoriteRow reads that flag for callers holding a cursor on this table.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.porting.AppSQLiteOpenHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class FavoriteFilesDatabase extends AppSQLiteOpenHelper {

	public FavoriteFilesDatabase(Context context) {
		super(context, "PrivenexFavoriteFiles.db", null, 3);
	}

	@Override
	protected void onUpgradeTables(DatabaseWrapper db, int oldVersion, int newVersion) {
		if (oldVersion < 3) {
			// Joins folder and name, so path "/sdcard/Docs" with filename "a.txt" becomes
			// "/sdcard/Docs/a.txt".
			db.execSql("UPDATE FavoriteFiles SET path = (path || '/' || filename)");
			ContentValues values = new ContentValues();
			values.put("isfavorite", "true");
			// The null where clause updates every row, so all rows carried over from older
			// versions count as favorites.
			db.update("FavoriteFiles", values, null, null);
		}
	}

	/**
	 * path is UNIQUE and NOT NULL, so each full path has at most one row; last_modified and
	 * filename are also required.
	 */
	@Override
	protected DBTable getCallback() {
		//@formatter:off
		DBColumn[] columns = {
				new DBColumn("path", DBColumnType.TEXT, DBColumnType.UNIQUE, DBColumnType.NOT_NULL),
				new DBColumn("isfavorite", DBColumnType.TEXT),
				new DBColumn("mime_type", DBColumnType.TEXT),
				new DBColumn("size", DBColumnType.LONG),
				new DBColumn("last_modified", DBColumnType.TEXT, DBColumnType.NOT_NULL),
				new DBColumn("filename", DBColumnType.TEXT, DBColumnType.NOT_NULL),
				new DBColumn("last_accessed", DBColumnType.LONG),
				new DBColumn("drm_type", DBColumnType.INTEGER),
				new DBColumn("storageid", DBColumnType.TEXT),
				new DBColumn("storagename", DBColumnType.TEXT),
				new DBColumn("fileid", DBColumnType.TEXT),
				new DBColumn("parent_fileid", DBColumnType.TEXT),
				new DBColumn("contentsrc", DBColumnType.TEXT)
		};
		return new DBTable("FavoriteFiles", columns);
		//@formatter:on
	}

	public boolean isFavoriteRow(Cursor cursor) {
		// Only the exact string "true" counts; null or any other value gives false.
		return "true".equals(cursor.getString(cursor.getColumnIndex("isfavorite")));
	}
}
