/*
 * Caches document thumbnails and their metadata (title, writer, last editor, page and word counts,
 * file modification time) in one SQLite table, keyed by a file's parent directory and file name.
 * Each database method splits the path at its last "/" into those two keys, opens a handle from
 * the single shared helper, runs one query or write, and closes the cursor, helper and handle in
 * finally blocks, so no connection stays open between calls. saveThumbnail looks up the row id to
 * choose between insert and update, and both routes then store the image bytes in a separate
 * update through setThumbnailData. Reads give null, or false for the staleness check, when no row
 * matches or an exception is caught and logged.
 */
package app.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.AppSQLiteOpenHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.PLFile;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import app.log.AppLog;

import java.io.File;

public class ThumbnailManager {

	/**
	 * Declared volatile so the double-checked locking in getInstance never lets another thread see
	 * a half-built instance.
	 */
	private static volatile ThumbnailManager instance;

	/**
	 * Static and shared by every call; only the private constructor assigns it, so an object made
	 * with the public no-argument constructor has a usable helper only after getInstance has run
	 * once.
	 */
	private static ThumbnailDbHelper dbHelper;

	public ThumbnailManager() {
	}

	/**
	 * The context is used only by the call that creates the instance; later calls ignore it and
	 * return the same object.
	 */
	public static ThumbnailManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ThumbnailManager.class) {
				if (instance == null) {
					instance = new ThumbnailManager(context);
				}
			}
		}
		return instance;
	}

	// Returns the row id, -1 if there is no row, -2 if the lookup failed.
	private int findIdByPath(String path) {
		DatabaseWrapper db = null;
		int id = -2;

		// For "/sdcard/docs/a.doc" this gives pathname "/sdcard/docs" and filename "a.doc"; with
		// no "/" the index is -1 and substring(0, -1) throws before the try, so the caller gets
		// the exception.
		int fileSepPos = path.lastIndexOf("/");
		String filename = path.substring(fileSepPos + 1);
		String pathname = path.substring(0, fileSepPos);

		try {
			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";

			try {
				cur = db.rawQuery(sql, new String[] { pathname, filename });
				// If several rows share the same directory and name, only the first row's id is
				// used.
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					id = cur.getInt(getColumnIndex(cur, "_id"));
				} else {
					id = -1;
				}
			} finally {
				if(cur != null) {
					cur.close();
				}				
			}

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			// As in every method here, the helper is closed before the handle taken from it.
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return id;
	}

	/**
	 * Returns true only when a row exists and its stored last_modified differs from the file's
	 * current value; a file with no row, or a failed query, gives false.
	 */
	public boolean isThumbnailStale(String path) {
		DatabaseWrapper db = null;
		boolean isModified = false;
		File mFile = new PLFile(path);
		
		try {
			// The path is split inside the try here, so a path without "/" is caught and logged
			// and the method returns false.
			path = mFile.getPath();
			int fileSepPos = path.lastIndexOf("/");
			String filename = mFile.getName();
			String pathname = path.substring(0, fileSepPos);

			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";

			try {
				cur = db.rawQuery(sql, new String[] { pathname, filename });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					long lastModified = cur.getLong(getColumnIndex(cur, "last_modified"));
					// Exact equality of millisecond timestamps, so any change of the file's
					// modification time, forward or back, counts as stale.
					if(mFile.lastModified() != lastModified){
						isModified = true;
						AppLog.logError("ThumbnailManager", "MODIFIED!!!");
					}
				}
			} finally {
				if(cur != null) {
					cur.close();
				}				
			}

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		if(!isModified)
			AppLog.logError("ThumbnailManager", "EQUAL!!!");
		return isModified;
	}

	/**
	 * Defines the database name, schema version and table layout that the base helper uses to
	 * create the table.
	 */
	public class ThumbnailDbHelper extends AppSQLiteOpenHelper {

		private static final int DATABASE_VERSION = 3;
		private static final String DATABASE_NAME = "DocMasterThumbnails.db";

		public ThumbnailDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		protected DBTable getCallback() {
			// insertThumbnail's positional INSERT gives a leading null and then one value per
			// column in exactly this order, so adding, removing or reordering columns here must be
			// mirrored there.
			return new DBTable("Thumbnails",
					new DBColumn("filename", DBColumnType.TEXT),
					new DBColumn("path", DBColumnType.TEXT),
					new DBColumn("storageid", DBColumnType.TEXT),
					new DBColumn("storagename", DBColumnType.TEXT),
					new DBColumn("title", DBColumnType.TEXT),
					new DBColumn("writer", DBColumnType.TEXT),
					new DBColumn("last_editor", DBColumnType.TEXT),
					new DBColumn("page", DBColumnType.INTEGER),
					new DBColumn("word", DBColumnType.INTEGER),
					new DBColumn("last_modified", DBColumnType.LONG),
					new DBColumn("thumbnail_data", DBColumnType.BLOB));
		}

	}

	/**
	 * Reassigns the static helper, which getInstance makes happen only once.
	 */
	private ThumbnailManager(Context context) {
		dbHelper = new ThumbnailDbHelper(context);
	}

	/**
	 * The path is split outside the try, so a path without "/" throws to the caller instead of
	 * returning null.
	 */
	public Bitmap getThumbnail(Context context, PLFile mFile) {
		DatabaseWrapper db = null;
		Bitmap thumbnail = null;
		String path = mFile.getPath();
		int fileSepPos = path.lastIndexOf("/");
		String filename = mFile.getName();
		String pathname = path.substring(0, fileSepPos);

		try {
			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";

			try {
				cur = db.rawQuery(sql, new String[] { pathname, filename });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					// The blob is null until setThumbnailData has stored data, and decodeThumbnail
					// then returns null.
					byte[] thumbnailData = cur.getBlob(getColumnIndex(cur, "thumbnail_data"));
					thumbnail = decodeThumbnail(context, thumbnailData);
				}
			} finally {
				if(cur != null) {
					cur.close();
				}				
			}

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return thumbnail;
	}

	/**
	 * Reads the metadata columns of the matching row; the image blob is not read or decoded here.
	 */
	public ThumbnailInfo getThumbnailInfo(Context context, PLFile mFile) {
		DatabaseWrapper db = null;
		ThumbnailInfo thumbnailInfo = null;
		
		try {
			String path = mFile.getPath();
			int fileSepPos = path.lastIndexOf("/");
			
			String filename = mFile.getName();
			String pathname = path.substring(0, fileSepPos);

			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";
			
			try {
				cur = db.rawQuery(sql, new String[] { pathname, filename });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					// The 0 passed as id is not stored by createThumbnailInfo.
					thumbnailInfo = createThumbnailInfo(
							0,
							cur.getString(getColumnIndex(cur, "title")),
							cur.getString(getColumnIndex(cur, "writer")),
							cur.getString(getColumnIndex(cur, "last_editor")),
							cur.getInt(getColumnIndex(cur, "page")),
							cur.getInt(getColumnIndex(cur, "word")));
				}
			} finally {
				if(cur != null) {
					cur.close();
				}			
			}
			
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return thumbnailInfo;
	}

	/**
	 * Returns null for null data, for bytes BitmapFactory cannot decode, and after an
	 * OutOfMemoryError, which is caught so the caller gets null while the user sees a
	 * not-enough-memory toast.
	 */
	private Bitmap decodeThumbnail(Context context, byte[] data) {
		if (data == null)
			return null;
		
		Bitmap bm = null;
		
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Marks the decoded bitmap's pixel memory as purgeable by the system.
			options.inPurgeable=true;
			bm =  BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}catch( OutOfMemoryError e){
			AppLog.logStackTrace(e.getStackTrace());
			Toast.makeText(
					context.getApplicationContext(), 
					context.getResources().getString(StringRes.cm_not_enough_memory), Toast.LENGTH_LONG).show();
		}
		
		return bm;
	}

	public ThumbnailInfo getThumbnailInfoByStorage(Context context, String path, int storageType, String storageId) {
		DatabaseWrapper db = null;
		ThumbnailInfo thumbnailInfo = null;
		
		// Handles paths the other methods do not: "/a.doc" gives pathname "/" and filename
		// "a.doc", and "a.doc" (index -1) gives pathname "" and filename "a.doc".
		int fileSepPos = path.lastIndexOf("/");
		String pathname = "";
				
		if(fileSepPos >= 0) {
			if(fileSepPos == 0) {
				pathname = "/";
			} else {
				pathname = path.substring(0, fileSepPos);
			}
		}
		else {
			pathname = "";
		}
		
		String filename = path.substring(fileSepPos+1);
		
		try {
			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";
			
			try {
				cur = db.rawQuery(sql, new String[] { pathname, filename });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					thumbnailInfo = createThumbnailInfo(
							0,
							cur.getString(getColumnIndex(cur, "title")),
							cur.getString(getColumnIndex(cur, "writer")),
							cur.getString(getColumnIndex(cur, "last_editor")),
							cur.getInt(getColumnIndex(cur, "page")),
							cur.getInt(getColumnIndex(cur, "word")));
				}
			} finally {
				if(cur != null) {
					cur.close();
				}
			}
			
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return thumbnailInfo;
	}

	/**
	 * Copies the row values into a new ThumbnailInfo; the id argument is not copied.
	 */
	private ThumbnailInfo createThumbnailInfo(int id, String title, String writer, String lastEditor, int page, int word) {
		ThumbnailInfo ti = new ThumbnailInfo();
		ti.author = writer;
		ti.title = title;
		ti.modifiedBy = lastEditor;
		ti.pageCount = page;
		ti.wordCount = word;
		return ti;
	}

	/**
	 * Gives -1 for a null cursor and, through Cursor.getColumnIndex, for a column name the cursor
	 * lacks.
	 */
	private int getColumnIndex(Cursor cursor, String columnName) {
		if(cursor == null) {
			return -1;
		}
		return cursor.getColumnIndex(columnName);
	}
	
	/**
	 * The lookup's -2 means the query failed, so nothing is written and only a log entry remains;
	 * -1 leads to an insert and any other value to an update of that row.
	 */
	public void saveThumbnail(String path, byte[] thumbnail, String title, String writer, String lastEditor, int page, int word) {
		PLFile mFile = new PLFile(path);
		int id = findIdByFile(mFile);
		if(id == -2) {
			AppLog.logInfo("ThumbnailMgr", "checkDuplicateFile error");			
		}
		else if(id == -1) {
			insertThumbnail(mFile, thumbnail, title, writer, lastEditor, page, word);			
		}
		else {
			updateThumbnail(mFile, thumbnail, title, writer, lastEditor, page, word, id);			
		}
	}
	
	/**
	 * Returns without touching the database when the row is missing (-1) or the lookup failed
	 * (-2).
	 */
	public void deleteThumbnail(String fullpath) {		
		int id = findIdByPath(fullpath);
		if(id == -1 || id == -2) {
			return;
		}
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getWritableDb();
			// The id is an int read from the table, so it is inlined into the SQL text.
			String sql = "DELETE FROM Thumbnails" + " WHERE " + "_id" + "=" + id;
			db.execSql(sql);

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}		
	}
	
	/**
	 * Creates the row in two steps on the same handle: a positional INSERT with empty strings,
	 * zero counts, the file's modification time and a null blob, then an update that fills in the
	 * name, directory and metadata. The row is found by last_insert_rowid(), which SQLite tracks
	 * per connection, so the update must run on this handle before it is closed. storageid and
	 * storagename stay empty strings.
	 */
	private void insertThumbnail(PLFile file, byte[] thumbnail, String title, String writer, String lastEditor, int page, int word) {
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getWritableDb();

			String filename = file.getName();
			String path = file.getPath();
			int fileSepPos = path.lastIndexOf("/");
			String pathc = path.substring(0, fileSepPos);

			String sql = "INSERT INTO Thumbnails VALUES ( ";
			sql += "null, ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "\"" + "" + "\", ";
			sql += "0, ";
			sql += "0, ";
			sql += file.lastModified() + ", ";
			// Concatenating null gives the text "null", which SQLite reads as NULL for
			// thumbnail_data.
			sql += null + ");";

			db.execSql(sql);

			ContentValues contentValues = new ContentValues();
			contentValues.put("filename", filename);
			contentValues.put("path", pathc);
			contentValues.put("title", title);
			contentValues.put("writer", writer);
			contentValues.put("last_editor", lastEditor);
			contentValues.put("page", page);
			contentValues.put("word", word);
			db.update("Thumbnails", contentValues, "_id = last_insert_rowid()", null);

			setThumbnailData(file, thumbnail);			
			
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Matches the row by id and refreshes last_modified from the file, so a later isThumbnailStale
	 * call is false until the file changes again; filename and path are not rewritten.
	 */
	private void updateThumbnail(PLFile file, byte[] thumbnail, String title, String writer, String lastEditor, int page, int word, int id) {
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getWritableDb();
			ContentValues contentValues = new ContentValues();
			contentValues.put("last_modified", file.lastModified());
			contentValues.put("title", title);
			contentValues.put("writer", writer);
			contentValues.put("last_editor", lastEditor);
			contentValues.put("page", page);
			contentValues.put("word", word);

			db.update("Thumbnails", contentValues, "_id = ?", new String[] { String.valueOf(id) });
			
			AppLog.logMessage("ThumbnailManager", "Before setThumbnailData");
			setThumbnailData(file, thumbnail);		

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}		
	}
	
	/**
	 * Matches by directory and name instead of id, so it writes every row with that pair and does
	 * nothing when none exists; the split happens before the try, so a path without "/" throws to
	 * the caller.
	 */
	public void setThumbnailData(PLFile file, byte[] data) {
		String path = file.getPath();
		String parentPath = path.substring(0, path.lastIndexOf("/"));
		String fileName = file.getName();
		DatabaseWrapper db = null;
		try {
			db = dbHelper.getWritableDb();		    
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("thumbnail_data", data);
		    String where = "path = ? AND filename = ?";

			db.update("Thumbnails", contentValues, where, new String[] { parentPath, fileName });

		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}		
	}
	
	// Returns the row id, -1 if there is no row, -2 if the lookup failed.
	private int findIdByFile(PLFile file) {
		// Same lookup as findIdByPath, but takes the directory and name from the PLFile.
		DatabaseWrapper db = null;
		int id = -2;
		
		String path = file.getPath();
		int fileSepPos = path.lastIndexOf("/");
		// When the path has no "/", the whole path is kept as the directory key instead of
		// throwing, so "a.doc" queries path "a.doc" with filename "a.doc".
		if(fileSepPos != -1){
			path = path.substring(0, path.lastIndexOf("/"));
		}

		try {
			db = dbHelper.getReadableDb();
			Cursor cur = null;
			String sql = "SELECT * FROM Thumbnails";
			sql += " WHERE " + "path" + "=? ";
			sql += "  AND " + "filename" + "=?";
			try {
				cur = db.rawQuery(sql, new String[] { path, file.getName() });
				if (cur.getCount() > 0) {
					cur.moveToFirst();
					id = cur.getInt(getColumnIndex(cur, "_id"));
				}else {
					id = -1;
				}
			} finally {
				if(cur != null) {
					cur.close();
				}				
			}
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return id;
	}
}
