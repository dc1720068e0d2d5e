/*
 * Keeps an in-memory map of favorite files backed by the FavoriteFiles table, through one helper
 * shared by all instances. getInstance must run first with a Context, because the private
 * constructor builds the helper and the helper's constructor creates the map; the static fields
 * are shared by every instance. loadFavorites trims the table to the 255 most recently accessed
 * rows, then rebuilds the map from what remains. isFavorite queries the table on each call and
 * never reads the map. Each database method opens a connection and closes both it and the helper
 * in its finally block.
 */
package com.privenex.filemanager.cache;

import android.content.Context;
import android.database.Cursor;

import com.privenex.base.file.FileListItem;
import com.privenex.filemanager.database.FavoriteFilesDatabase;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.PLFile;

import app.log.AppLog;
import app.util.FileUtil;

import java.io.File;
import java.util.HashMap;

public class FavoriteFileCache {

	/**
	 * Volatile so that double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile FavoriteFileCache instance;
	private static FavoriteDbHelper dbHelper;
	/**
	 * Keyed by absolute file path; it is created in FavoriteDbHelper's constructor, so it stays
	 * null until getInstance has built the helper.
	 */
	private static HashMap<String, FileListItem> itemCache;

	/**
	 * Its one addition to the base helper is assigning a new shared map, so every helper built
	 * also replaces the cache.
	 */
	public class FavoriteDbHelper extends FavoriteFilesDatabase {
		public FavoriteDbHelper(Context context) {
			super(context);
			itemCache = new HashMap<String, FileListItem>();
		}
	}

	public FavoriteFileCache() {
	}

	private void trimFavorites() {
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getWritableDb();
			// Keeps the 255 rows with the latest last_accessed and deletes the rest, so with 300
			// rows the 45 least recently accessed go.
			db.execSql("DELETE FROM FavoriteFiles " + " WHERE _id NOT IN (SELECT _id" + "   FROM FavoriteFiles"
					+ "   ORDER BY last_accessed DESC LIMIT 255)");

		} catch (Exception | Error e) {
			// Errors are logged rather than thrown, so a failed trim does not stop loadFavorites
			// from reading the table.
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	private FavoriteFileCache(Context context) {
		dbHelper = new FavoriteDbHelper(context);
	}

	/**
	 * The Context is used only when the instance is first built; later calls return the existing
	 * instance whatever Context they pass.
	 */
	public static FavoriteFileCache getInstance(Context context) {
		if (instance == null) {
			synchronized (FavoriteFileCache.class) {
				if (instance == null) {
					instance = new FavoriteFileCache(context);
				}
			}
		}
		return instance;
	}

	private FileListItem buildListItem(String name, String path, String storageID, String storageName, String storageFileID, String parentStorageFileID,
			String conentsrc, long size, long updateTime, long accessTime, int drmType) {
		FileListItem item = new FileListItem();

		item.type = 1;

		File file = new PLFile(path);
		item.isFolder = file.isDirectory();
		// item.path holds the parent folder, not the full path passed in.
		item.path = file.getParent();

		// Splits at the last dot, so "report.final.pdf" gives name "report.final" and ext "pdf";
		// folders and names without a dot keep the whole name and an empty ext.
		int extIndex = name.lastIndexOf(".");
		if (item.isFolder || extIndex == -1) {
			item.name = name;
			item.ext = "";
		} else {
			item.name = name.substring(0, extIndex);
			item.ext = name.substring(extIndex + 1);
		}

		item.size = size;
		item.updateTime = updateTime;
		item.accessTime = accessTime;

		item.isFavorite = true;

		return item;
	}

	public boolean isFavorite(String filePath) {
		int id = findFavoriteId(new PLFile(filePath));
		// Both -1 (no favorite row) and -2 (query failed) read as not a favorite.
		if (id == -2 || id == -1) {
			return false;
		}
		return true;
	}

	// Returns the row id, -1 if the file is not a favorite, or -2 on error.
	private synchronized int findFavoriteId(PLFile file) {
		// Stays -2 if the query throws, marking an error rather than a missing row.
		int id = -2;
		DatabaseWrapper db = null;
		String filePath = file.getAbsolutePath();
		try {
			db = dbHelper.getReadableDb();
			// Matches either form FileUtil.buildPathVariant returns, so a row stored in either form
			// is found; only the first matching row is checked.
			try (	Cursor cursor = db.query("FavoriteFiles", null, "path = ? OR path = ?", new String[] { FileUtil.buildPathVariant(filePath, true),FileUtil.buildPathVariant(filePath, false)	}, null, null, null)) {
				// A matching row whose isfavorite is not "true" still counts as not a favorite and
				// gives -1.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					if (dbHelper.isFavoriteRow(cursor)) {
						id = cursor.getInt(getColumnIndex(cursor, "_id"));
					} else {
						id = -1;
					}
				} else {
					id = -1;
				}
			}
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return id;
	}
	
	public void loadFavorites() {
		// Cleared first so that rows removed from the table do not stay in the map.
		itemCache.clear();

		// Trimming before the read means at most 255 rows are loaded.
		trimFavorites();
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getReadableDb();

			// Oldest first, so when two rows map to the same key the more recently accessed one is
			// read later and overwrites the earlier entry.
			String sql = "SELECT * "+ "  FROM FavoriteFiles " + " ORDER BY last_accessed" + " ASC";

			try (Cursor cursor = db.rawQuery(sql, null)) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(getColumnIndex(cursor, "filename"));
					String path = cursor.getString(getColumnIndex(cursor, "path"));
					String storageID = cursor.getString(getColumnIndex(cursor, "storageid"));
					String storaqgeName = cursor.getString(getColumnIndex(cursor, "storagename"));
					String storageFileID = cursor.getString(getColumnIndex(cursor, "fileid"));
					String parentStorageFileID = cursor.getString(getColumnIndex(cursor, "parent_fileid"));
					String contentsrc = cursor.getString(getColumnIndex(cursor, "contentsrc"));
					long size = cursor.getLong(getColumnIndex(cursor, "size"));
					long updateTime = cursor.getLong(getColumnIndex(cursor, "last_modified"));
					long accessTime = cursor.getLong(getColumnIndex(cursor, "last_accessed"));
					int drmType = cursor.getInt(getColumnIndex(cursor, "drm_type"));

					FileListItem item = buildListItem(name, path, storageID, storaqgeName, storageFileID, parentStorageFileID, contentsrc, size, updateTime,
							accessTime, drmType);
					File file = new PLFile(item.getAbsolutePath());

					// Rows with no storage id are cached only if the file exists on disk; rows
					// with a storage id are cached without that check.
					if (storageID == null || storageID.length() == 0) {
						if (file.exists()) {
							itemCache.put(file.getAbsolutePath(), item);
						}
					} else {
						itemCache.put(file.getAbsolutePath(), item);
					}
				}
			}
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}

		}

	}

	private int getColumnIndex(Cursor cursor, String name) {
		// A null cursor gives -1, the same value Cursor.getColumnIndex returns for an unknown
		// column.
		if (cursor == null) {
			return -1;
		}
		return cursor.getColumnIndex(name);
	}
}
