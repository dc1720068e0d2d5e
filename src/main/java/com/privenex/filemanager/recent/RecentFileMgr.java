/*
 * Keeps a database table of recently opened files, where entries are added or refreshed, listed
 * newest first, checked for emptiness, removed singly or cleared. Each method opens its own
 * RecentFilesDatabase and closes it in finally, so no connection outlives a call. Adding is a
 * lookup followed by a write: a find method returns the row's _id, -1 when nothing matches, or -2
 * when the lookup threw, and the caller inserts, updates or only logs. Loading first trims the
 * table to the newest rows by last_accessed, then drops local entries whose file is gone. Add,
 * remove and clear calls do nothing while B2BConfig.isRecentEnabled() is false.
 */
package com.privenex.filemanager.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.privenex.base.file.FileListItem;
import com.privenex.filemanager.database.RecentFilesDatabase;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.PLFile;

import app.config.FileUtils;
import app.config.AppPaths;
import app.log.AppLog;
import app.util.FileUtil;

import java.util.ArrayList;

/**
 * Reached through getInstance; instances hold no data of their own, since every entry lives in the
 * RecentFiles table.
 */
public class RecentFileMgr {
	
	/**
	 * Both limits read the same configured maximum: maxRecentCount caps the items loadRecentFiles
	 * returns, listLimit caps the rows trimOldEntries keeps.
	 */
	private static final int maxRecentCount = FileUtils.Recent.maxCount();
	private static final int listLimit      = FileUtils.Recent.maxCount();

	/**
	 * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
	 */
	private static volatile RecentFileMgr	single = null;

	public static RecentFileMgr getInstance() {

		if ( single == null) {
			synchronized (RecentFileMgr.class) {
				// Checked again under the lock so two threads that both saw null on the first
				// check don't each create an instance.
				if ( single == null) {
					single = new RecentFileMgr();
				}
			}
		}

		return single;
	}

	/**
	 * Deletes every row outside the newest listLimit by last_accessed; with a limit of 20 and 25
	 * rows, the 5 least recently accessed go. Failures are logged and swallowed.
	 */
	private void trimOldEntries(final Context ctx) {
		final RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;
		try {
			db = recentFilesDb.getWritableDb();
			final String sql = "DELETE FROM RecentFiles  WHERE _id NOT IN (SELECT _id   FROM RecentFiles   ORDER BY last_accessed DESC LIMIT "
					+ listLimit + ")";
			db.execSql(sql);

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			// db stays null when getWritableDb threw, hence the null check before closing it.
			recentFilesDb.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * Returns up to maxRecentCount items, newest access first; the list is never null and is empty
	 * when the read fails.
	 */
	public ArrayList<FileListItem> loadRecentFiles(final Context ctx) {

		ArrayList<FileListItem> list = new ArrayList<>();
		final RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;
		int i = 0;

		// Trimming runs before the read and shrinks the stored table itself, not just the returned
		// list; it catches its own errors, so a failed trim still lets the read go ahead.
		trimOldEntries(ctx);

		try {
			db = recentFilesDb.getReadableDb();
			FileListItem item;

			final String sql = "SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC";

			// The inner catch keeps items already added when a later row fails, so a partial list
			// can be returned.
			try (Cursor cursor = db.rawQuery(sql,null)) {

				while(cursor.moveToNext()) {
					int recentPkey = cursor.getInt( columnIndexOf(cursor, "_id") );
					String path = cursor.getString( columnIndexOf(cursor, "_data") );

					String name = cursor.getString( columnIndexOf(cursor, "filename") );
					String absPath = cursor.getString( columnIndexOf(cursor, "path") );

					String storageId = cursor.getString( columnIndexOf(cursor, "storageid") );
					String storageName = cursor.getString( columnIndexOf(cursor, "storagename") );
					String fileId = cursor.getString( columnIndexOf(cursor, "fileid") );
					String parentFileId = cursor.getString( columnIndexOf(cursor, "parent_fileid") );
					String contentsrc = cursor.getString( columnIndexOf(cursor, "contentsrc") );
					long size = cursor.getLong( columnIndexOf(cursor, "size") );
					long updateTime = cursor.getLong( columnIndexOf(cursor, "last_modified") );
					long accessTime = cursor.getLong( columnIndexOf(cursor, "last_accessed") );
					int drmtype = cursor.getInt( columnIndexOf(cursor, "drm_type") );

					item = buildFileItem(recentPkey, name, absPath, storageId, storageName, fileId, parentFileId, contentsrc, size, updateTime, accessTime, drmtype);

					// Local entries, stored with an empty storageid, are kept only if their file
					// is still on disk; other entries are kept unchecked. Skipped rows don't
					// advance i, so with a limit of 10 and the first 3 files missing, the scan
					// reads on to the 13th row.
					if( storageId == null || storageId.length() == 0 ) {
						PLFile file = new PLFile(item.getAbsolutePath());

						if( file.exists() ) {
							list.add(item);
							i++;
						}
					} else {
						i++;
						list.add(item);
					}
					// The check follows the increment, so with a limit of zero or less it never
					// matches and every kept row is returned.
					if(i == maxRecentCount) {
						break;
					}
				}

			} catch (Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
			}

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			recentFilesDb.close();
			if (db != null) {
				db.close();
			}
		}

		return list;
	}
	
	// Returns false as soon as one usable entry is found, true otherwise (also on errors)
	public boolean hasNoValidEntries(final Context ctx) {
		final RecentFilesDatabase dbRecentFiles = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = dbRecentFiles.getReadableDb();

			// No trim happens here, so rows beyond the list limit can still make the table count
			// as non-empty.
			final String sql = "SELECT *   FROM RecentFiles  ORDER BY last_accessed DESC";

			try (Cursor cursor = db.rawQuery(sql,null)) {
				FileListItem item;
				item = new FileListItem();

				while(cursor.moveToNext()) {
					
					FileListItem fileItem = new FileListItem();
					
					fileItem.path = cursor.getString( columnIndexOf(cursor, "path") );
					fileItem.name = cursor.getString( columnIndexOf(cursor, "filename") );
					fileItem.accountId = cursor.getString( columnIndexOf(cursor, "storageid") );
					
					// An empty storageid marks a local entry, judged by whether its file exists.
					// The first usable row ends the scan.
					if( fileItem.accountId == null || fileItem.accountId.length() == 0 ) {
						PLFile file = new PLFile(fileItem.getAbsolutePath());
						
						if( file.exists() ) {
							return false;
						}
					} else	{
						return false;
					}
				}
			} catch (Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
			
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {			
			dbRecentFiles.close();
			if (db != null) db.close();
		}

		return true;
	}
	
	/**
	 * Fills only the fields the recent list shows; the file name is split at its last dot, so
	 * "report.v2.docx" gives name "report.v2" and ext "docx", "README" gives ext null, and
	 * ".profile" gives an empty name with ext "profile".
	 */
	private FileListItem buildFileItem(final int recentPkey,final String name,final String absPath,
									   final String storageId,final String storageName,final String fileId,final String parentFileId,final String contentsrc,
									   final long size,final long updateTime,final long accessTime,final int drmtype) {
		FileListItem item = new FileListItem();

		item.recentPkey = recentPkey;
		item.type = 1;
		item.isFolder = false;
		// path holds the parent-directory column, not the full path.
		item.path = absPath;

		int pos = name.lastIndexOf(".");
		if( pos==-1 ) {
			item.name = name;
			item.ext = null;
		} else {
			item.name = name.substring( 0, pos );
			item.ext = name.substring( pos+1, name.length() );
		}

		item.size = size;
		item.updateTime = updateTime;
		item.accessTime = accessTime;

		return item;
	}

	public void addRecentFile(final Context ctx, final String absPath) {
		if( ! B2BConfig.isRecentEnabled())
			return;
		// In documents-only mode, paths that don't start with the public documents folder are
		// ignored by a plain prefix check.
		if (B2BConfig.isDocumentsFolderOnly() && !absPath.startsWith(AppPaths.Folders.documentsPublicDir))
			return;
		PLFile file = new PLFile( absPath );
		int id = findIdForFile(ctx, file);

		// On -2 nothing is written, so a failed lookup never produces an insert.
		if ( id == -2) {
			AppLog.logInfo("RecentFileMgr", "checkDuplicateFile error");
		} else if (id == -1) {
			insertLocalFile(ctx, file);
		} else {
			// An existing row keeps its path columns and only has its size and times refreshed.
			updateFileRecord(ctx, file, id);
		}
	}

	/**
	 * Matches _data against both variants FileUtil.buildPathVariant produces, so a row stored in
	 * either form is found; the first match's _id is returned, and finally still closes the
	 * database on that early return.
	 */
	private int findIdByPath(final Context ctx, final String absPath) {
		int retFileId = -2;
		final RecentFilesDatabase dbRecentFiles = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = dbRecentFiles.getReadableDb();
			// match either form of the stored path
			try (Cursor cursor = db.query(
							"RecentFiles",
							null, 
							"_data = ? OR _data = ?",
							new String[]{ FileUtil.buildPathVariant(absPath, true), FileUtil.buildPathVariant(absPath, false) },
							null,null,null)) {

				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					return cursor.getInt( columnIndexOf(cursor, "_id") );
				}
			}
			// Reached only when the query completed without a match; an exception skips this line
			// and leaves -2.
			retFileId = -1;
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			dbRecentFiles.close();
			if (db != null) db.close();
		}

		return retFileId;
	}

	/**
	 * title is treated as a full path, storage is always "Local", and existing rows are found by
	 * directory and file name rather than by _data.
	 */
	public void addFileEntry(final Context ctx, final String title, final long fileSize,
			final long updateTime, final int contentType, final String accountId,
			final String fileId, final String parentFileId, final String contentsrc) {
		if( ! B2BConfig.isRecentEnabled())
			return;

		if (B2BConfig.isDocumentsFolderOnly() && !title.startsWith(AppPaths.Folders.documentsPublicDir))
			return;

		final String parentId = parentFileId == null ? "" : parentFileId;

		final String storage = "Local";

		int id = findIdByPathAndName(ctx, title, storage, accountId);

		if ( id == -2) {
			AppLog.logInfo("RecentFileMgr", "checkDuplicateFile error");
		} else if (id == -1) {
			insertRecord(ctx, title, fileSize, updateTime, accountId, storage, fileId, parentId, contentsrc);
		} else {
			// Unlike updateFileRecord, this also overwrites fileid and contentsrc with the
			// caller's values.
			updateRemoteRecord(ctx, title, fileSize, updateTime, fileId, contentsrc, id);
		}
	}

	/**
	 * Removes every row in one statement.
	 */
	public void clearRecentFiles(final Context ctx) {
		if( ! B2BConfig.isRecentEnabled())
			return;
		final RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = recentFilesDb.getWritableDb();
			final String sql = "DELETE FROM RecentFiles";
			db.execSql(sql);


		} catch(Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			recentFilesDb.close();
			if(db != null) {
				db.close();
			}
		}

	}
	
	public void removeRecentFile(final Context ctx, final String absPath) {
		if( ! B2BConfig.isRecentEnabled())
			return;
		int id = findIdByPath(ctx, absPath);
		
		//if id==-1(File not exist, id==-2 error)
		if (id != -1 && id != -2) {
			final RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
			DatabaseWrapper db = null;

			try {
				db = recentFilesDb.getWritableDb();
				final String sql = "DELETE FROM RecentFiles WHERE _id=" + id;
				db.execSql(sql);


			} catch(Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
			} finally {
				recentFilesDb.close();
				if(db != null) {
					db.close();
				}
			}
		}
	}

	// Called from : addFileEntry()
	private void insertRecord(final Context ctx, final String absPath, final long fileSize, final long updateTime, final String accountId,
							  final String storage, final String fileId, final String parentFileId, final String contentsrc) {
		if( ! B2BConfig.isRecentEnabled())
			return;

		RecentFilesDatabase dbRecentFiles = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = dbRecentFiles.getWritableDb();
			
			int lastSlash = absPath.lastIndexOf( "/" );
			
			String parentPath;
			String name;

			// The split must match findIdByPathAndName so that later lookups find this row:
			// "/a/b.txt" gives path "/a" and filename "b.txt", "/b.txt" gives "/" and "b.txt", and
			// "b.txt" gives "" and "b.txt".
			if ( lastSlash < 0 ) {
				parentPath = "";
			} else if ( lastSlash == 0 ) {
				parentPath = "/";
			} else {
				parentPath = absPath.substring( 0, lastSlash );
			}
			name = absPath.substring( lastSlash + 1 );

			// Values are matched to columns by name.
			final ContentValues values = new ContentValues();
			values.put("_data", absPath);
			values.put("filename", name);
			values.put("path", parentPath);
			values.put("storageid", accountId);
			values.put("storagename", storage);
			values.put("fileid", fileId);
			values.put("parent_fileid", parentFileId);
			values.put("contentsrc", contentsrc);
			values.put("size", fileSize);
			values.put("last_modified", updateTime);
			// The access time is set to now, so the new row sorts first in loadRecentFiles.
			values.put("last_accessed", System.currentTimeMillis());

			db.insert("RecentFiles", null, values);

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {			
			dbRecentFiles.close();
			if (db != null) db.close();
		}
	}
	
	/**
	 * Stores empty strings in every storage field; loadRecentFiles and hasNoValidEntries read an
	 * empty storageid as a local file to check on disk.
	 */
	private void insertLocalFile(final Context ctx, final PLFile file) {
		if( ! B2BConfig.isRecentEnabled())
			return;
		RecentFilesDatabase dbRecentFiles = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = dbRecentFiles.getWritableDb();			
			
			final String fullPath = file.getAbsolutePath();
			final String name = file.getName();
			// A path with no "/" makes lastIndexOf return -1, so substring throws, the catch logs
			// it and no row is inserted.
			final String parentPath = file.getPath().substring( 0, file.getPath().lastIndexOf( "/" ) );
			final long size = file.length();
			final long lastModified = file.lastModified();
			final long lastAccessed = System.currentTimeMillis();

			final ContentValues values = new ContentValues();
			values.put("_data", fullPath);
			values.put("filename", name);
			values.put("path", parentPath);
			values.put("storageid", "");
			values.put("storagename", "");
			values.put("fileid", "");
			values.put("parent_fileid", "");
			values.put("contentsrc", "");
			values.put("size", size);
			values.put("last_modified", lastModified);
			values.put("last_accessed", lastAccessed);

			db.insert("RecentFiles", null, values);

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {			
			dbRecentFiles.close();
			if (db != null) db.close();
		}
	}

	/**
	 * Size and last_modified are read from disk, and last_accessed set to now moves the entry to
	 * the top of the list.
	 */
	private void updateFileRecord(final Context ctx, final PLFile file, final int id) {
		if( ! B2BConfig.isRecentEnabled())
			return;
		RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = recentFilesDb.getWritableDb();
			final String sql = "UPDATE RecentFiles SET size=" + file.length() + ", last_modified=" + file.lastModified()
					+ ", last_accessed=" + System.currentTimeMillis() + " WHERE _id=" + id;

			db.execSql(sql);
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			recentFilesDb.close();
			if (db != null) db.close();
		}
	}
	
	private void updateRemoteRecord(final Context ctx, final String title, final long fileSize,
			final long updateTime, final String fileId, final String contentsrc, final int id) {

		if( ! B2BConfig.isRecentEnabled())
			return;
		
		RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		DatabaseWrapper db = null;

		try {
			db = recentFilesDb.getWritableDb();

			// sqlEscapeString wraps the text in single quotes and doubles any quote inside it;
			// String.valueOf turns a null id or source into the text "null".
			final String sql = "UPDATE RecentFiles SET size=" + fileSize + ", fileid=" + DatabaseUtils.sqlEscapeString(String.valueOf(fileId))
					+ ", contentsrc=" + DatabaseUtils.sqlEscapeString(String.valueOf(contentsrc))
					+ ", last_modified=" + updateTime + ", last_accessed=" + System.currentTimeMillis()
					+ " WHERE _id=" + id;

			db.execSql(sql);

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			recentFilesDb.close();
			if (db != null) db.close();
		}
	}
	
	// Called from : addRecentFile()
	private int findIdForFile(final Context ctx, final PLFile file) {
		int retFileId	= -2;	// result of function
		
		RecentFilesDatabase dbRecentfile = new RecentFilesDatabase(ctx);
		final String path = file.getPath();
		DatabaseWrapper db = null;

		try {
			db = dbRecentfile.getReadableDb();
			// match either form of the stored path
			try (Cursor cursor = db.query (
										"RecentFiles",
										null, 
										"_data = ? OR _data = ?",
										new String[]{ FileUtil.buildPathVariant(path, true), FileUtil.buildPathVariant(path, false) },
										null,null,null)) {

				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					return cursor.getInt( columnIndexOf(cursor, "_id") );
				}
			}
			retFileId = -1;
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			dbRecentfile.close();
			if (db != null) db.close();
		}
		
		return retFileId;
	}
	
	/**
	 * Splits the path the same way insertRecord does, so "a/b/c.txt" is looked up as path "a/b"
	 * and filename "c.txt"; returns the first matching _id, -1 on no match, or -2 on an exception.
	 */
	private int findIdByPathAndName(final Context ctx, final String path, final String storageName, final String accountId) {
		RecentFilesDatabase recentFilesDb = new RecentFilesDatabase(ctx);
		String	dir = null;
		int		retFileId = -2;	// result of function
		int		sepIdx = path.lastIndexOf( "/" );

		if ( sepIdx < 0 ) {
			dir = "";
		} else if ( sepIdx == 0 ) {
			dir = "/";
		} else {
			dir = path.substring( 0, sepIdx );
		}

		String filename = path.substring( sepIdx + 1 );

		DatabaseWrapper db = null;

		try {
			db = recentFilesDb.getReadableDb();
			final String sql = "SELECT * FROM RecentFiles WHERE path=?   AND filename=?";

			try (Cursor cursor = db.rawQuery(sql, new String[]{ dir, filename })) {

				if ( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					return cursor.getInt( columnIndexOf(cursor, "_id") );
				}
			}
			// Set only after the query ends without a match, so an exception leaves -2.
			retFileId = -1;
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			recentFilesDb.close();
			if (db != null) db.close();
		}

		return retFileId;
	}

	/**
	 * Returns -1 for a null cursor, and getColumnIndex also returns -1 when the column is absent.
	 */
	private int columnIndexOf(final Cursor cur, final String columnName){
		if(cur == null)
			return -1;
		return cur.getColumnIndex(columnName);
	}

}
