/*
 * Defines the RecentFiles table at schema version 3 in its own database file. No column carries a
 * uniqueness or not-null constraint.
 */
package com.privenex.filemanager.database;

import android.content.Context;

import com.privenex.porting.AppSQLiteOpenHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

public class RecentFilesDatabase extends AppSQLiteOpenHelper {

	public RecentFilesDatabase(Context context) {
		super(context, "PrivenexRecentFiles.db", null, 3);
	}

	@Override
	protected void onUpgradeTables(DatabaseWrapper db, int oldVersion, int newVersion) {
		if (oldVersion < 3) {
			// Fills _data with the joined full path, so path "/sdcard/Docs" and filename "a.txt"
			// give "/sdcard/Docs/a.txt"; path and filename are left unchanged.
			db.execSql("UPDATE RecentFiles SET _data = (path || '/' || filename)");
		}
	}

	/**
	 * _data is the only column meant to hold a full path; the upgrade builds it from path and
	 * filename.
	 */
	@Override
	protected DBTable getCallback() {
		//@formatter:off
		DBColumn[] columns = {
				new DBColumn("filename", DBColumnType.TEXT),
				new DBColumn("path", DBColumnType.TEXT),
				new DBColumn("size", DBColumnType.LONG),
				new DBColumn("last_modified", DBColumnType.LONG),
				new DBColumn("last_accessed", DBColumnType.LONG),
				new DBColumn("drm_type", DBColumnType.INTEGER),
	
				new DBColumn("storageid", DBColumnType.TEXT),
				new DBColumn("storagename", DBColumnType.TEXT),
				new DBColumn("fileid", DBColumnType.TEXT),
				new DBColumn("parent_fileid", DBColumnType.TEXT),
				new DBColumn("contentsrc", DBColumnType.TEXT),
				new DBColumn("_data", DBColumnType.TEXT)
		};
		//@formatter:on
		return new DBTable("RecentFiles", columns);
	}

}
