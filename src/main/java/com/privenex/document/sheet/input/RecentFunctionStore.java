/*
 * Keeps a list of recently used spreadsheet functions in a small SQLite database, one row per
 * title with its definition and a timestamp. save records a use: a title already present only gets
 * its date refreshed, a new one is inserted. getRecentFunctions reads all rows ordered by date and
 * reverses them so the latest saved come first, and contains searches that list. The nested helper
 * describes the table and seeds four common functions when its tables are created; each method
 * opens its own handle and closes it in finally.
 */
package com.privenex.document.sheet.input;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.porting.AppSQLiteOpenHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class RecentFunctionStore {

	/**
	 * Created once per store; every call takes a fresh handle from it.
	 */
	private RecentFunctionDbHelper dbHelper = null;
	
	public RecentFunctionStore(Context context) {
		dbHelper = new RecentFunctionDbHelper(context);
	}
	
	public boolean save(String title, String definition) {
		DatabaseWrapper db = null;
		try {
			// exists opens and closes its own read handle, so this check finishes before the
			// writable handle is taken.
			boolean exists = exists(title);
			db = dbHelper.getWritableDb();
			long nowTime = System.currentTimeMillis();
			if(exists) {
				ContentValues value = new ContentValues();
				value.put("date", nowTime);
				// Only the date changes for a known title; the stored definition is kept even if
				// the one passed in differs.
				db.update(RecentFunctionDbHelper.TABLE_NAME, value, "title=?", new String[] { title });
			} else {
				ContentValues value = new ContentValues();
				value.put("title", title);
				value.put("definition", definition);
				value.put("date", nowTime);
				db.insert(RecentFunctionDbHelper.TABLE_NAME, null, value);
			}
			// An exception in the lookup, update or insert is logged and reported as false.
			return true;
		} catch(Exception e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
			return false;
		} finally {
			if(db != null) {
				db.close();
			}
		}
		
	}
	private boolean exists(String title) {
		DatabaseWrapper db = null;
		try {
		    db = dbHelper.getReadableDb();
		    try (Cursor cursor = db.rawQuery("SELECT * FROM " + RecentFunctionDbHelper.TABLE_NAME + " WHERE title=?", new String[] { title })) {
		        // A null cursor, no matching row or a logged exception all count as absent.
		        if (cursor != null && cursor.getCount() > 0) {
		            return true;
		        }
		    } catch (Exception e) {
		        AppLog.logStackTrace(e.getStackTrace());
		    }
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(db != null) {
				db.close();
			}
		}
		
		return false;
	}
	
	public ArrayList<TreeMap<String, String>> getRecentFunctions() {
		ArrayList<TreeMap<String, String>> functionList = new ArrayList<>();
		functionList.clear();
		
		DatabaseWrapper db = null;
		
		try {
		    db = dbHelper.getReadableDb();
		    // Sorted oldest first by date; the caller-facing order comes from reversing the list
		    // after reading.
		    try (Cursor cursor = db.rawQuery("SELECT title, definition FROM " + RecentFunctionDbHelper.TABLE_NAME + " ORDER BY date", null)) {
		        while (cursor.moveToNext()) {
		            String title = cursor.getString(0);
		            String definition = cursor.getString(1);
		            
		            // Each entry holds exactly the keys title and definition, the shape contains
		            // compares against.
		            TreeMap<String, String> map = new TreeMap<>();
		            map.put("title", title);
		            map.put("definition", definition);
		            functionList.add(map);
		        }
		    } catch (Exception e) {
		        AppLog.logStackTrace(e.getStackTrace());
		    }
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			if(db != null) {
				db.close();
			}
		}
		
		// newest first
		Collections.reverse(functionList);
		
		return functionList;
	}
	
	/**
	 * Rebuilds the whole list from the database on every call, then compares by map equality, so
	 * the item must carry the same title and definition and no other keys to match.
	 */
	public boolean contains(TreeMap<String, String> fucntionItem) {
		ArrayList<TreeMap<String, String>> functionList = getRecentFunctions();
		
		return functionList.contains(fucntionItem);
	}
	
	public class RecentFunctionDbHelper extends AppSQLiteOpenHelper {
		public static final String TABLE_NAME = "RecentFunctions";	// Table Name
		public static final String COLUMN_TITLE = "title";
		public static final String COLUMN_DEFINITION = "definition";
		public static final String COLUMN_DETAIL = "detail";
		public static final String COLUMN_DATE ="date";
		
		public RecentFunctionDbHelper(Context context) {
			// Database file name and schema version 3 go to the base helper.
			super(context, "PORecentFunctions.db", null, 3);
		}
		
		@Override
		protected void onCreateTables(DatabaseWrapper db) {
			insertInitialFunctions(db);
		}
		
		/**
		 * Writes SUM, AVERAGE, MAX and MIN in reverse order, all with one shared timestamp; a
		 * failed insert is logged and the remaining ones still go in.
		 */
		public void insertInitialFunctions(DatabaseWrapper db) {
			String[] InitialTitles = {"SUM", "AVERAGE", "MAX", "MIN"};
			String[] InitialDefinitions = {"SUM(number1[,number2],...)",
									"AVERAGE(number1[,number2],...)",
									"MAX(number1[,number2],...)",
									"MIN(number1[,number2],...)"};
			
			long date = System.currentTimeMillis();
			
			ContentValues value =  new ContentValues();
			for(int i = InitialTitles.length-1; i > -1; i--) {
				value.clear();
				value.put(COLUMN_TITLE, InitialTitles[i]);
				value.put(COLUMN_DEFINITION, InitialDefinitions[i]);
				value.put(COLUMN_DATE, date);
				try {
					db.insert(TABLE_NAME, null, value);
				} catch (Exception e) {
					AppLog.logInfo("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + InitialTitles[i]);
				}
			}
		}
		
		@Override
		protected DBTable getCallback() {
			return new DBTable(TABLE_NAME,
					new DBColumn( COLUMN_TITLE, DBColumnType.TEXT),
					new DBColumn( COLUMN_DEFINITION, DBColumnType.TEXT),
					new DBColumn( COLUMN_DETAIL, DBColumnType.TEXT),
					new DBColumn( COLUMN_DATE, DBColumnType.LONG) );
		}
	}
}
