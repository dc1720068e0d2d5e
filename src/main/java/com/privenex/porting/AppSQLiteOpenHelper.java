/*
 * Base SQLite helper that gives subclasses a DatabaseWrapper instead of the raw database. Creation
 * and upgrade first go through the DBTable from getCallback, when it is non-null, and then to the
 * overridable onCreateTables and onUpgradeTables hooks. The platform callbacks are final so that
 * this order always holds.
 */
package com.privenex.porting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.db.DBTable;

public abstract class AppSQLiteOpenHelper extends SQLiteOpenHelper {

	public AppSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Each call builds a new wrapper around the database object the helper keeps open.
	 */
	public synchronized DatabaseWrapper getReadableDb(){
		return new DatabaseWrapper(super.getReadableDatabase());
	}
	
	public synchronized DatabaseWrapper getWritableDb(){
		return new DatabaseWrapper(super.getWritableDatabase());
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		
		DBTable callback = getCallback();
		if( callback != null ){
			callback.createTable(new DatabaseWrapper(database));
		}
		
		onCreateTables(new DatabaseWrapper(database));
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
		DBTable callback = getCallback();
		if( callback != null ){
			callback.addMissingColumns(new DatabaseWrapper(database));
		}
		
		onUpgradeTables(new DatabaseWrapper(database), oldVersion, newVersion);
	}
	
	protected abstract DBTable getCallback();
	
	protected void onCreateTables(DatabaseWrapper db){
		
	}
	
	protected void onUpgradeTables(DatabaseWrapper db, int oldVersion, int newVersion){
		
	}

}
