/*
 * Keeps a SQLite table of files seen in web storage services and answers whether a given service
 * path is already recorded. containsFile splits a path into folder, base name and extension, and
 * queryFile matches those against the WebFiles table, ignoring case. Before each lookup,
 * trimOldEntries deletes all but the 4096 most recently accessed rows. One shared instance and
 * database helper serve the whole process. Each lookup or trim opens the database and closes it in
 * a finally block, and any failure is only written to the log.
 */
package com.privenex.filemanager.webcache;

import android.content.Context;
import android.database.Cursor;

import com.privenex.porting.AppSQLiteOpenHelper;
import com.privenex.porting.DatabaseWrapper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import app.log.AppLog;

public class WebFileCache
{
    public class WebFileDbHelper extends AppSQLiteOpenHelper
    {
		public WebFileDbHelper(Context context)
		{
			// Gives the database file name and schema version 3; getCallback supplies the table
			// columns.
			super(context, "PrivenexWebStorageFiles.db", null, 3);
		}

		@Override
		protected DBTable getCallback()
		{
			return new DBTable("WebFiles",
					new DBColumn("serviceType", DBColumnType.INTEGER),
					new DBColumn("userId", DBColumnType.TEXT),
					new DBColumn("fileId", DBColumnType.TEXT),
					new DBColumn("parentFileId", DBColumnType.TEXT),
					new DBColumn("contentSrc", DBColumnType.TEXT),
					new DBColumn("isFolder", DBColumnType.INTEGER),
					new DBColumn("isFavorite", DBColumnType.INTEGER),
					new DBColumn("path", DBColumnType.TEXT),
					new DBColumn("name", DBColumnType.TEXT),
					new DBColumn("ext", DBColumnType.TEXT),
					new DBColumn("webExt", DBColumnType.TEXT),
					new DBColumn("size", DBColumnType.LONG),
					new DBColumn("updateTime", DBColumnType.LONG),
					new DBColumn("accessTime", DBColumnType.LONG));
		}
    }
    
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile WebFileCache m_oInstance;
	/**
	 * Only the constructor assigns this, so the helper keeps the context of whichever caller
	 * created the instance first.
	 */
	private static WebFileDbHelper m_oWebFileDbHelper;
	
	private WebFileCache(Context context)
	{
		m_oWebFileDbHelper = new WebFileDbHelper(context);
	}
	
	public static WebFileCache getInstance(Context context)
	{
		if(m_oInstance == null)
		{
            synchronized (WebFileCache.class)
            {
                if(m_oInstance == null)
                {
                	m_oInstance = new WebFileCache(context);
                }
            }
		}
		
		return m_oInstance;
	}
    
	private boolean queryFile(int serviceType, String userId, String path, String file, String extension)
	{
		String sqlCommand;
		DatabaseWrapper database = null;
		
		// Each column and its value are lowered, so a match ignores letter case. Text values are
		// quoted after escapeSql doubles any quote characters.
		sqlCommand = "SELECT * " 
				+ "  FROM WebFiles "
				+ " WHERE LOWER(serviceType) = LOWER(\"" + serviceType + "\") "
				+ "   AND LOWER(userId) = LOWER(\"" + escapeSql(userId) + "\") "
				+ "   AND LOWER(path) = LOWER(\"" + escapeSql(path) + "\") "
				+ "   AND LOWER(name) = LOWER(\"" + escapeSql(file) + "\") ";

		// Trimming runs before every lookup, which keeps the table at no more than 4096 rows.
		trimOldEntries();
		
		try
		{
			boolean found;
			database = m_oWebFileDbHelper.getReadableDb();
			try(Cursor cursor = database.rawQuery(sqlCommand + buildExtClause(extension), null))
			{
				// Any matching row is enough. The cursor is closed by try-with-resources before
				// the return.
				found = cursor.moveToNext();
			}
			return found;
		}
		catch(Exception e)
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
		finally
		{
			if(m_oWebFileDbHelper != null)
				m_oWebFileDbHelper.close();
			
			if(database != null)
				database.close();
		}

		// Reached only when the query throws, so a failed lookup reports the file as absent.
		return false;
	}
	
	public boolean containsFile(int serviceType, String userId, String path)
	{
		String extension = "";
		int extIndex = 0;
		String filePart = "";
		String pathPart = "";
		int slashIndex = 0;

		// Empty paths and the root itself report false without running a query.
		if(path == null || path.length() == 0 || path.equals("/"))
			return false;
		
		// 1. 파일명에서 확장자를 뽑아옴.
		slashIndex = path.lastIndexOf("/");

		if(slashIndex < 0)
		{
			pathPart = "";
			filePart = path;
		}
		else
		{
			pathPart = path.substring(0, slashIndex);
			filePart = path.substring(slashIndex + 1);

			// A file directly under the root, such as "/a.txt", gets "/" as its folder instead of
			// an empty string.
			if(pathPart == null || pathPart.length() == 0)
				pathPart = "/";
		}

		extIndex = filePart.lastIndexOf(".");
		// An extension starts only at a dot after the first character and within the last five
		// characters. So "/docs/report.docx" yields folder "/docs", name "report" and extension
		// "docx". "notes.backup" (dot at 5, length 12) keeps its full name and has no extension.
		if(extIndex > 0 && extIndex >= filePart.length() - 5)
		{
			extension = filePart.substring(extIndex + 1);
			
			// A trailing dot, as in "file.", gives an empty extension, so the name keeps its dot.
			if(extension.length() != 0)
				filePart = filePart.substring(0, extIndex);
		}

		return queryFile(serviceType, userId, pathPart, filePart, extension);
	}
	
	private String buildExtClause(String ext)
	{
		// With no extension, both ext and webExt must be empty. Otherwise either column may equal
		// the extension, so a file recorded under its web extension is still found.
		if(ext.equals("") || ext.length() == 0)
			return "AND ext = \"\"" 
					+ "AND webExt = \"\"";
		else
			return "AND (" 
					+ "          ext = \"" + escapeSql(ext) + "\" "
					+ "      OR " 
					+ "          webExt = \"" + escapeSql(ext) + "\")";
	}
	
	// Doubles quote characters so a value cannot end its quoted literal early.
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	private void trimOldEntries()
	{
		String sqlCommand;
		DatabaseWrapper database = null;

		// Keeps the 4096 rows with the newest accessTime and deletes every other row.
		sqlCommand = "DELETE " 
				+ "  FROM WebFiles "
				+ " WHERE _id NOT IN "
				+ "      (SELECT _id "
				+ "        FROM WebFiles "
				+ "        ORDER BY accessTime DESC LIMIT 4096)";

		try
		{
			database = m_oWebFileDbHelper.getWritableDb();
			database.execSql(sqlCommand);
		}
		catch(Exception e)
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
		finally
		{
			if(m_oWebFileDbHelper != null)
				m_oWebFileDbHelper.close();
			
			if(database != null)
				database.close();
		}
	}
}
