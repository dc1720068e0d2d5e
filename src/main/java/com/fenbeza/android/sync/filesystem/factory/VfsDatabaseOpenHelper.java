/*
 * Opens the on-device virtual file system SQLite database at version 36, building the full schema
 * through DatabaseSchemaManager when the file is new and otherwise bringing an older file forward
 * one version at a time. onUpgrade wraps every step in one transaction and falls through a switch
 * on the old version, so a file at version N runs each step from N→N+1 up to 35→36 in order.
 * Several steps also read the separate endpoint database through EndpointDao, either to stamp rows
 * with endpoint ids or to rebuild access points. If a step throws, or the versions fall outside
 * the handled range, every table except android_metadata is dropped and the schema is recreated,
 * which loses stored data; on a failed step a toast is also posted on the main thread.
 */
package com.fenbeza.android.sync.filesystem.factory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.MainThreadRunner;
import com.fenbeza.android.utils.SQLiteDatabaseUtils;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate or onUpgrade the first time a database handle is requested, not
 * in the constructor. The private upgradeFromVersionXToVersionY methods are called only from
 * onUpgrade's switch, and each one assumes the schema that the step before it left behind.
 */
public class VfsDatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = "VfsDatabaseOpenHelper";
    /**
     * File name inside the app's database directory; a different name would make the helper open a
     * new empty file and call onCreate instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "VIRTUAL_FILE_SYSTEM.db";
    /**
     * Target schema version. The guard in onUpgrade compares against 35 and 36 literally, so
     * raising this number needs a new upgrade method, a new case after 35 and new limits in that
     * guard; otherwise every upgrade to the new number goes through the full rebuild.
     */
    private static final int DATABASE_VERSION = 36;
    /**
     * Read access to the separate endpoint database; the 16→17, 18→19, 20→21 and 22→23 steps query
     * it, so it has to be usable while onUpgrade runs.
     */
    private final EndpointDao endpointDao;

    /**
     * Used to build the factory in the 18→19 step and to show the toast when an upgrade step
     * fails.
     */
    private final Context context;

    /**
     * Only stores the collaborators; the database file is not opened here, so no schema work
     * happens until a handle is first requested.
     */
    public VfsDatabaseOpenHelper(final Context context, final EndpointDao endpointDao) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.endpointDao = endpointDao;
    }

    /**
     * A new file gets the full current schema in one call and skips every upgrade step, so the
     * tables built by DatabaseSchemaManager must match what the chain of steps produces at version
     * 36. upgradeByRecreatingDb also calls this after dropping all tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Logger.debug(TAG, "onCreate started");
        DatabaseSchemaManager.createAllTables(database);
        Logger.debug(TAG, "onCreate finished");
    }

    /**
     * Adds ETAG_UPLOAD to QUEUE with no default, so queue rows that already exist hold NULL in it.
     */
    private void upgradeFromVersion3ToVersion4(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion3ToVersion4 started");
        String statement = "ALTER TABLE QUEUE ADD ETAG_UPLOAD TEXT";
        database.execSQL(statement);
        Logger.debug(TAG, "upgradeFromVersion3ToVersion4 finished");
    }

    /**
     * Renumbers SYNCPOINT_PERMISSION in place: rows with 1 become 3, then rows with 2 become 1.
     */
    private void upgradeFromVersion4ToVersion5(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion4ToVersion5 started");

        // The 1→3 update has to run first. In the other order, rows just moved from 2 to 1 would
        // then be caught by the 1→3 update and all end as 3. Traced as written: a row with 1 ends
        // as 3, a row with 2 ends as 1.
        ContentValues values = new ContentValues();
        values.put("SYNCPOINT_PERMISSION", 3);
        String selection = "SYNCPOINT_PERMISSION=?";
        database.update("SYNCPOINTS", values, selection,
                new String[] {
                    String.valueOf(1)
                });

        ContentValues valuesNew = new ContentValues();
        valuesNew.put("SYNCPOINT_PERMISSION", 1);
        String selection2 = "SYNCPOINT_PERMISSION=?";
        database.update("SYNCPOINTS", valuesNew, selection2,
                new String[] {
                    String.valueOf(2)
                });

        Logger.debug(TAG, "upgradeFromVersion4ToVersion5 finished");
    }

    /**
     * Removes TEMP_DECRYPTED_FILE_PATH from SECURE_STORAGE_FILES by handing SQLiteDatabaseUtils
     * the CREATE statement without that column plus the column to drop; the statement keeps the
     * composite key on syncpoint and file version.
     */
    private void upgradeFromVersion5ToVersion6(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion5ToVersion6 started");

        SQLiteDatabaseUtils.recreateTableWithoutColumns(database,
            "CREATE TABLE IF NOT EXISTS SECURE_STORAGE_FILES (SYNCPOINT_ID INTEGER, FILE_VERSION_ID INTEGER, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER,  PRIMARY KEY (SYNCPOINT_ID, FILE_VERSION_ID));",
            "SECURE_STORAGE_FILES", new String[] {
                "TEMP_DECRYPTED_FILE_PATH"
            });

        Logger.debug(TAG, "upgradeFromVersion5ToVersion6 finished");
    }

    /**
     * Adds the owner email and two name columns to SYNCPOINTS; existing syncpoints hold NULL in
     * all three.
     */
    private void upgradeFromVersion6ToVersion7(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion6ToVersion7 started");

        database.execSQL("ALTER TABLE SYNCPOINTS ADD SYNCPOINT_OWNER_EMAIL TEXT");
        database.execSQL("ALTER TABLE SYNCPOINTS ADD SYNCPOINT_OWNER_FIRST_NAME TEXT");
        database.execSQL("ALTER TABLE SYNCPOINTS ADD SYNCPOINT_OWNER_SECOND_NAME TEXT");

        Logger.debug(TAG, "upgradeFromVersion6ToVersion7 finished");
    }

    /**
     * Adds IS_FOLLOWED to both SYNCPOINTS and FILES; existing rows hold NULL in it.
     */
    private void upgradeFromVersion7ToVersion8(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion7ToVersion8 started");

        database.execSQL("ALTER TABLE SYNCPOINTS ADD IS_FOLLOWED INTEGER");
        database.execSQL("ALTER TABLE FILES ADD IS_FOLLOWED INTEGER");

        Logger.debug(TAG, "upgrageFromVersion7ToVersion8 finished");
    }

    /**
     * Creates SHARED_LINKS keyed by the link token alone; step 22→23 later rebuilds it with
     * ENDPOINT_ID added to that key.
     */
    private void upgradeFromVersion8ToVersion9(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion8ToVersion9 started");

        String SHARED_LINKS_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS SHARED_LINKS (SHARED_LINK_TOKEN TEXT PRIMARY KEY, FILE_NAME TEXT NOT NULL, IS_FOLLOWED INTEGER, DOWNLOAD_URL TEXT NOT NULL, DOWNLOADS_COUNT INTEGER, LAST_DOWNLOAD_TIME INTEGER NOT NULL, LAST_DOWNLOAD_USER_NAME TEXT, LAST_DOWNLOAD_USER_SURNAME TEXT);";

        database.execSQL(SHARED_LINKS_TABLE_STATEMENT);

        Logger.debug(TAG, "upgradeFromVersion8ToVersion9 finished");
    }

    /**
     * Creates the six RAN tables. IF NOT EXISTS leaves any of them that already exists untouched,
     * so this step does not fail or wipe rows if a table is present.
     */
    private void upgradeFromVersion9ToVersion10(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion9ToVersion10 started");

        // Access points get a single-column integer key here; step 20→21 later widens it to
        // ENDPOINT_ID plus ACCESS_POINT_ID.
        String CREATE_RAN_ACCESS_POINT_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_ACCESS_POINTS (ACCESS_POINT_ID " + "INTEGER PRIMARY KEY, ACCESS_POINT_NAME TEXT NOT NULL, ACCESS_POINT_PATH " + "TEXT NOT NULL, ACCESS_POINT_PERMISSION INTEGER NOT NULL, SHARED "
                + "INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER " + "NOT NULL, ACCESS_POINT_OWNER TEXT);";

        // Folders are keyed by access point, parent path and name; the access point migration
        // later inserts each root folder as the connector root path with an empty FOLDER_NAME.
        String CREATE_RAN_FOLDERS_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_FOLDERS (ACCESS_POINT_ID INTEGER NOT NULL, "
                + "VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_DELETED "
                + "INTEGER NOT NULL, IS_FOLLOWED INTEGER, IS_CONTENT_KNOWN INTEGER NOT NULL, PRIMARY KEY " + "(ACCESS_POINT_ID, VIRTUAL_PATH, FOLDER_NAME));";

        String CREATE_RAN_FILES_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_FILES (ACCESS_POINT_ID INTEGER NOT NULL, "
                + "VIRTUAL_PATH TEXT, FILE_NAME TEXT, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, "
                + "SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT "
                + "NULL, LOCAL_LENGTH INTEGER NOT NULL, PRIMARY KEY (ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));";

        // Secure storage for RAN files is keyed by path and name, unlike SECURE_STORAGE_FILES,
        // which uses a file version id.
        String SECURE_STORAGE_FILES_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_SECURE_STORAGE_FILES (ACCESS_POINT_ID INTEGER NOT NULL, "
                + "VIRTUAL_PATH TEXT, FILE_NAME TEXT, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, "
                + "PRIMARY KEY (ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));";
        // The synchronize and not-synchronize tables start with the same layout; step 33→34 later
        // drops SYNCHRONIZATION_CONDITION from the second one.
        String CREATE_RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE ("
                + "ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, " + "NAME TEXT NOT NULL, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY "
                + "(ACCESS_POINT_ID, VIRTUAL_PATH, NAME));";
        String CREATE_RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE ("
                + "ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, " + "NAME TEXT NOT NULL, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY "
                + "(ACCESS_POINT_ID, VIRTUAL_PATH, NAME));";

        database.execSQL(CREATE_RAN_ACCESS_POINT_TABLE_STATEMENT);
        database.execSQL(CREATE_RAN_FOLDERS_TABLE_STATEMENT);
        database.execSQL(CREATE_RAN_FILES_TABLE_STATEMENT);
        database.execSQL(SECURE_STORAGE_FILES_TABLE_STATEMENT);
        database.execSQL(CREATE_RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE_TABLE_STATEMENT);
        database.execSQL(CREATE_RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE_TABLE_STATEMENT);

        Logger.debug(TAG, "upgradeFromVersion9ToVersion10 finished");
    }

    /**
     * Folds each group of old RAN access points that share a site URL into one new access point
     * per endpoint row. For each RAN row joined to its connector, it finds old access points whose
     * SITE_URL equals the endpoint URL, inserts a new access point and its root folder, moves
     * every folder, file, secure file, sync-list and QUEUE row of each old point to the new id and
     * a new path, then deletes the old access point row.
     */
    private void migrateSharePointAccessPoints(SQLiteDatabase database) {

        final String TABLE_RAN_FOLDERS = "RAN_FOLDERS";
        final String TABLE_RAN_FILES = "RAN_FILES";
        final String TABLE_RAN_SECURE_STORAGE_FILES = "RAN_SECURE_STORAGE_FILES";
        final String RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE = "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
        final String RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE = "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
        final String QUEUE_TABLE_NAME = "QUEUE";

        // Tables are grouped by how their rows are matched and rewritten: folders by VIRTUAL_PATH
        // and FOLDER_NAME, files by VIRTUAL_PATH and FILE_NAME, sync lists and QUEUE by
        // VIRTUAL_PATH and NAME.
        final String[] FOLDERS_TABLES_TO_MIGRATE = new String[] {
            TABLE_RAN_FOLDERS
        };

        final String[] FILES_TABLES_TO_MIGRATE = new String[] {
                TABLE_RAN_FILES, TABLE_RAN_SECURE_STORAGE_FILES
        };

        // QUEUE stores the access point in SYNCPOINT_ID rather than ACCESS_POINT_ID; the sync loop
        // below swaps the column name for that table.
        final String[] SYNC_TABLES_TO_MIGRATE = new String[] {
                RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE, RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE,
                QUEUE_TABLE_NAME
        };

        // This query runs on the endpoint database, not on the database being upgraded; it yields
        // each endpoint's guid, its connector guid and the connector URL.
        final SQLiteDatabase endpointDatabase = endpointDao.getReadableDatabase();
        String statement = "SELECT GUID, URL, R.CONNECTOR_GUID FROM RAN AS R INNER JOIN CONNECTORS AS C ON R.CONNECTOR_GUID=C.CONNECTOR_GUID";
        final Cursor epCursor = endpointDatabase.rawQuery(statement, null);
        while (epCursor.moveToNext()) {
            String guid = epCursor.getString(epCursor.getColumnIndex("GUID"));
            String connectorGuid = epCursor.getString(epCursor.getColumnIndex("R.CONNECTOR_GUID"));
            String rootUrl = epCursor.getString(epCursor.getColumnIndex("URL"));

            // Several old access points can share one URL; all of them end up under the single new
            // access point built for this endpoint row. The URL is bound as an argument, so it is
            // matched literally.
            statement = "SELECT ACCESS_POINT_ID, ACCESS_POINT_NAME FROM RAN_ACCESS_POINTS WHERE SITE_URL = ? ";
            final Cursor spCursor = database.rawQuery(statement, new String[] {
                String.valueOf(rootUrl)
            });
            // No old access point uses this URL, so there is nothing to migrate and no new access
            // point is inserted for this endpoint row.
            if (!spCursor.moveToFirst()) {
                spCursor.close();
                continue;
            }

            // The new access point is built as a SubSite from the endpoint's guids and URL; its id
            // replaces the old ids in every row rewritten below.
            SPAccessPoint accessPoint = SPAccessPoint.createByAccessPointAndConnectorGuid(guid, connectorGuid, rootUrl,
                    SharePointFolderType.SubSite);

            // The insert names ACCESS_POINT_GROUP and ACCESS_POINT_RIGHTS, added in 10→11, and
            // IS_FORCE_CHECKOUT and SITE_URL, added in 13→14, so the table must already have those
            // columns; the only caller is the 16→17 step. CHECK_TIME 0 and encrypted storage are
            // fixed for every migrated point.
            ContentValues values = new ContentValues();
            values.put("ACCESS_POINT_ID", accessPoint.getAccessPointId());
            values.put("ACCESS_POINT_NAME", accessPoint.getName());
            values.put("ACCESS_POINT_PATH", accessPoint.getName());
            values.put("ACCESS_POINT_PERMISSION", accessPoint.getPermission().id());
            values.put("SHARED", accessPoint.isShared());
            values.put("CHECK_TIME", 0);
            values.put("STORAGE_TYPE", VfsAccessPoint.StorageType.Encrypted.getId());
            values.put("ACCESS_POINT_OWNER", accessPoint.getRanACL().getOwnerName());
            values.put("ACCESS_POINT_GROUP", accessPoint.getRanACL().getGroupName());
            values.put("ACCESS_POINT_RIGHTS", accessPoint.getRanACL().getAccessMode());
            values.put("IS_FORCE_CHECKOUT", accessPoint.isForceCheckout());
            values.put("SITE_URL", accessPoint.getSiteUrl());
            database.insert("RAN_ACCESS_POINTS", null, values);
            // clear() empties the same ContentValues so it can be reused for the root folder row
            // without carrying access point columns into RAN_FOLDERS.
            values.clear();

            // Root folder row of the new access point: connector root path with an empty
            // FOLDER_NAME, content marked known, and the same owner, group, rights and permission
            // as the access point.
            values.put("ACCESS_POINT_ID", accessPoint.getAccessPointId());
            values.put("VIRTUAL_PATH", VirtualPathHelper.getRootPath(PathType.ConnectorPath));
            values.put("FOLDER_NAME", "");
            values.put("IS_FAVORITE", false);
            values.put("IS_DELETED", false);
            values.put("IS_CONTENT_KNOWN", true);
            values.put("OWNER_NAME", accessPoint.getRanACL().getOwnerName());
            values.put("GROUP_NAME", accessPoint.getRanACL().getGroupName());
            values.put("ACCESS_RIGHTS", accessPoint.getRanACL().getAccessMode());
            values.put("PERMISSION", accessPoint.getPermission().id());
            values.put("FOLDER_TYPE", SharePointFolderType.SubSite.getId());
            values.put("SITE_URL", accessPoint.getSiteUrl());
            values.put("IS_FORCE_CHECKOUT", accessPoint.isForceCheckout());
            database.insert(TABLE_RAN_FOLDERS, null, values);

            // spCursor already sits on its first row after moveToFirst, so this loop tests
            // isAfterLast and advances at its end rather than calling moveToNext before the first
            // row.
            while (!spCursor.isAfterLast()) {

                Long accessPointId = spCursor.getLong(spCursor.getColumnIndex("ACCESS_POINT_ID"));
                String spName = spCursor.getString(spCursor.getColumnIndex("ACCESS_POINT_NAME"));
                // Prefix under which the old access point's content is placed: the connector root
                // path followed by the old access point's name.
                String oldSharePointPath = VirtualPathHelper.getRootPath(PathType.ConnectorPath) + spName;

                for (int i = 0; i < FOLDERS_TABLES_TO_MIGRATE.length; ++i) {
                    String folderTableName = FOLDERS_TABLES_TO_MIGRATE[i];
                    // accessPointId is a Long read back from the database, so concatenating it
                    // into the SQL yields only digits.
                    String query = "SELECT VIRTUAL_PATH, FOLDER_NAME FROM " + folderTableName + " WHERE ACCESS_POINT_ID = " + accessPointId;
                    final Cursor ranFolderCursor = database.rawQuery(query, null);
                    while (ranFolderCursor.moveToNext()) {
                        String currentVirtualPath = ranFolderCursor.getString(ranFolderCursor.getColumnIndex("VIRTUAL_PATH"));
                        String currentFolderName = ranFolderCursor.getString(ranFolderCursor.getColumnIndex("FOLDER_NAME"));

                        values = new ContentValues();
                        values.put("ACCESS_POINT_ID", accessPoint.getAccessPointId());
                        // The old root folder keeps its root VIRTUAL_PATH and takes the old access
                        // point's name as FOLDER_NAME, becoming a folder of that name directly
                        // under the new root; every other folder keeps its name and has its path
                        // moved under the prefix built above.
                        if (VirtualPathHelper.isRootFolder(currentVirtualPath, currentFolderName, PathType.ConnectorPath)) {
                            values.put("FOLDER_NAME", spName);
                        } else {
                            values.put("VIRTUAL_PATH",
                                    VirtualPathHelper.combinePath(oldSharePointPath, currentVirtualPath, PathType.ConnectorPath));
                        }

                        // Each update is matched on the full old key read from the cursor, so it
                        // touches only the row just read, while the values carry the new id and,
                        // where set, the new path or name.
                        database.update(folderTableName, values,
                                "ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=? ",
                                new String[] {
                                        Long.toString(accessPointId), currentVirtualPath, currentFolderName
                                });
                    }
                    ranFolderCursor.close();
                }

                // File tables have no root case: every row takes the new id and a path under the
                // prefix. Example: for an old point named Docs, a file whose VIRTUAL_PATH is P
                // moves to combinePath(connector root + Docs, P) with FILE_NAME unchanged.
                for (int i = 0; i < FILES_TABLES_TO_MIGRATE.length; ++i) {
                    String fileTableName = FILES_TABLES_TO_MIGRATE[i];
                    String query = "SELECT VIRTUAL_PATH, FILE_NAME FROM " + fileTableName + " WHERE ACCESS_POINT_ID = " + accessPointId;
                    final Cursor ranFileCursor = database.rawQuery(query, null);
                    while (ranFileCursor.moveToNext()) {
                        String currentVirtualPath = ranFileCursor.getString(ranFileCursor.getColumnIndex("VIRTUAL_PATH"));
                        String currentFolderName = ranFileCursor.getString(ranFileCursor.getColumnIndex("FILE_NAME"));

                        values = new ContentValues();
                        values.put("ACCESS_POINT_ID", accessPoint.getAccessPointId());
                        values.put("VIRTUAL_PATH", VirtualPathHelper.combinePath(oldSharePointPath, currentVirtualPath, PathType.ConnectorPath));

                        database.update(fileTableName, values,
                                "ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=? ", new String[] {
                                        Long.toString(accessPointId), currentVirtualPath, currentFolderName
                                });
                    }
                    ranFileCursor.close();
                }

                // The same loop serves the two sync-list tables and QUEUE; for QUEUE the id lives
                // in SYNCPOINT_ID, so that column is used both in the SELECT filter and in the
                // updated values.
                for (int i = 0; i < SYNC_TABLES_TO_MIGRATE.length; ++i) {
                    String columnName = "ACCESS_POINT_ID";
                    String tableName = SYNC_TABLES_TO_MIGRATE[i];
                    if (tableName.equals(QUEUE_TABLE_NAME)) {
                        columnName = "SYNCPOINT_ID";
                    }
                    String query = "SELECT VIRTUAL_PATH, NAME FROM " + tableName
                            + " WHERE " + columnName + " = " + accessPointId;
                    final Cursor folderFileCursor = database.rawQuery(query, null);
                    while (folderFileCursor.moveToNext()) {
                        String currentVirtualPath = folderFileCursor.getString(folderFileCursor.getColumnIndex("VIRTUAL_PATH"));
                        String currentFolderFileName = folderFileCursor.getString(folderFileCursor.getColumnIndex("NAME"));

                        values = new ContentValues();
                        values.put(columnName, accessPoint.getAccessPointId());
                        values.put("VIRTUAL_PATH", VirtualPathHelper.combinePath(oldSharePointPath, currentVirtualPath, PathType.ConnectorPath));

                        database.update(tableName, values, columnName + "=? AND VIRTUAL_PATH=? AND NAME=? ", new String[] {
                                Long.toString(accessPointId), currentVirtualPath, currentFolderFileName
                        });
                    }
                    folderFileCursor.close();

                }

                // The old access point row is deleted only after all of its folders, files and
                // sync rows have been moved to the new id, so nothing is left pointing at a
                // deleted id.
                database.delete("RAN_ACCESS_POINTS", "ACCESS_POINT_ID=?", new String[] {
                    Long.toString(accessPointId)
                });
                // Advances to the next old access point sharing this URL; the loop ends once the
                // cursor passes the last row.
                spCursor.moveToNext();
            }
            spCursor.close();
        }
        // Both cursors are closed on every path, including the early continue when no old access
        // point matches the URL.
        epCursor.close();
    }

    /**
     * Drops every table listed in sqlite_master except android_metadata, which Android keeps for
     * the database locale. The names are collected and the cursor closed before any DROP runs, so
     * the catalogue is not changed while it is being read.
     */
    private void dropAllTables(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

        List<String> tables = new ArrayList<>();

        while (cursor.moveToNext()) {
            String tableName = cursor.getString(cursor.getColumnIndex("name"));
            if (!tableName.equals("android_metadata")) {
                tables.add(tableName);
            }
        }

        cursor.close();

        for (String table : tables) {
            // Names come from sqlite_master rather than from outside input, and IF EXISTS makes a
            // table that is already gone a no-op.
            database.execSQL(String.format("DROP TABLE IF EXISTS %s", table));
        }
    }

    /**
     * Discards all stored data: every table is dropped and onCreate builds the current schema. It
     * runs inside the caller's transaction, so in onUpgrade the rebuild commits or rolls back
     * together with everything else.
     */
    private void upgradeByRecreatingDb(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeByRecreatingDb started");
        dropAllTables(database);
        Logger.debug(TAG, "upgradeByRecreatingDb: all db except android metadata are dropped, ready to create tables from scratch");
        onCreate(database);
        Logger.debug(TAG, "upgradeByRecreatingDb finished successfully");
    }

    /**
     * Adds a creation date to SYNCPOINTS and stamps every existing syncpoint with the same value,
     * the moment this step runs, as milliseconds since the epoch from Date.getTime().
     */
    private void upgradeFromVersion10ToVersion11(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion10ToVersion11 started");

        String ALTER_SYNCPOINTS_STATEMENT = "ALTER TABLE SYNCPOINTS ADD SYNCPOINT_CREATE_DATE_FIELD INTEGER";
        database.execSQL(ALTER_SYNCPOINTS_STATEMENT);
        Date date = new Date();

        String UPDATE_SYNCPOINTS_SYNCPOINT_CREATE_DATE_FIELD_STATEMENT = "UPDATE SYNCPOINTS SET SYNCPOINT_CREATE_DATE_FIELD = " + date.getTime();

        database.execSQL(UPDATE_SYNCPOINTS_SYNCPOINT_CREATE_DATE_FIELD_STATEMENT);

        // Adds ACCESS_POINT_GROUP and ACCESS_POINT_RIGHTS to RAN_ACCESS_POINTS; the access point
        // migration in 16→17 writes both of them.
        String ALTER_RAN_ACCESS_POINTS_GROUP_STATEMENT = "ALTER TABLE RAN_ACCESS_POINTS ADD ACCESS_POINT_GROUP TEXT";
        database.execSQL(ALTER_RAN_ACCESS_POINTS_GROUP_STATEMENT);

        String ALTER_RAN_ACCESS_POINTS_RIGHTS_STATEMENT = "ALTER TABLE RAN_ACCESS_POINTS ADD ACCESS_POINT_RIGHTS TEXT";
        database.execSQL(ALTER_RAN_ACCESS_POINTS_RIGHTS_STATEMENT);

        Logger.debug(TAG, "upgradeFromVersion10ToVersion11 finished");
    }

    /**
     * Adds two auth flags to STORAGE_ENDPOINTS and creates the auth-data and per-syncpoint policy
     * tables. Auth data is keyed by endpoint id and company id, which the 18→19 step uses to
     * update each token row.
     */
    private void upgradeFromVersion11ToVersion12(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion11ToVersion12 started");

        String ALTER_STORAGE_ENDPOINTS_STATEMENT = "ALTER TABLE STORAGE_ENDPOINTS ADD IS_STORAGE_AUTH_REQUIRED INTEGER";
        database.execSQL(ALTER_STORAGE_ENDPOINTS_STATEMENT);

        String ALTER_USER_PASSWORD_STATUS_ENDPOINTS_STATEMENT = "ALTER TABLE STORAGE_ENDPOINTS ADD USER_PASSWORD_STATUS INTEGER";
        database.execSQL(ALTER_USER_PASSWORD_STATUS_ENDPOINTS_STATEMENT);

        String CREATE_STORAGE_ENDPOINT_AUTH_DATA_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, "
                + "STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, PRIMARY KEY " + "(STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));";
        database.execSQL(CREATE_STORAGE_ENDPOINT_AUTH_DATA_TABLE_STATEMENT);

        String CREATE_SYNCPOINT_POLICIES_TABLE_STATEMENT = "CREATE TABLE IF NOT EXISTS SYNCPOINT_POLICIES (SYNCPOINT_ID INTEGER PRIMARY KEY, REMOTE_WIPE_POLICY INTEGER, "
                + "SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY "
                + "INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, "
                + "STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER );";
        database.execSQL(CREATE_SYNCPOINT_POLICIES_TABLE_STATEMENT);

        Logger.debug(TAG, "upgradeFromVersion11ToVersion12 finished");
    }

    /**
     * SQLite lets ALTER TABLE add a NOT NULL column only with a non-null default, hence DEFAULT
     * (0) on PERMISSION; existing folder and file rows read 0 there, while the owner, group and
     * rights columns hold NULL.
     */
    private void upgradeFromVersion12ToVersion13(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion12ToVersion13 started");

        database.execSQL("ALTER TABLE RAN_FOLDERS ADD PERMISSION INTEGER NOT NULL DEFAULT (0)");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD OWNER_NAME TEXT");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD GROUP_NAME TEXT");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD ACCESS_RIGHTS TEXT");

        database.execSQL("ALTER TABLE RAN_FILES ADD PERMISSION INTEGER NOT NULL DEFAULT (0)");
        database.execSQL("ALTER TABLE RAN_FILES ADD OWNER_NAME TEXT");
        database.execSQL("ALTER TABLE RAN_FILES ADD GROUP_NAME TEXT");
        database.execSQL("ALTER TABLE RAN_FILES ADD ACCESS_RIGHTS TEXT");

        Logger.debug(TAG, "upgradeFromVersion12ToVersion13 finished");
    }

    /**
     * Adds checkout flags, folder type and SITE_URL. FOLDER_TYPE and the checkout flags default to
     * 0 for existing rows; SITE_URL holds NULL in them.
     */
    private void upgradeFromVersion13ToVersion14(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion13ToVersion14 started");

        database.execSQL("ALTER TABLE RAN_FILES ADD IS_CHECKOUT INTEGER DEFAULT 0");

        database.execSQL("ALTER TABLE RAN_ACCESS_POINTS ADD IS_FORCE_CHECKOUT INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD IS_FORCE_CHECKOUT INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD FOLDER_TYPE INTEGER DEFAULT 0");
        database.execSQL("ALTER TABLE RAN_FOLDERS ADD SITE_URL TEXT");
        database.execSQL("ALTER TABLE RAN_FILES ADD SITE_URL TEXT");
        database.execSQL("ALTER TABLE RAN_ACCESS_POINTS ADD SITE_URL TEXT");
        Logger.debug(TAG, "upgradeFromVersion13ToVersion14 finished");
    }

    /**
     * Adds a parent link and a path-to-root to SYNCPOINTS, then rebuilds SYNCPOINT_POLICIES
     * through a rename, create, copy and drop.
     */
    private void upgradeFromVersion14ToVersion15(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion14ToVersion15 started");

        database.execSQL("ALTER TABLE SYNCPOINTS ADD PARENT_SYNCPOINT_ID INTEGER");
        // In SQL the default is a one-character string holding a backslash, so every existing
        // syncpoint gets that as PATH_TO_ROOT and the NOT NULL constraint is met.
        database.execSQL("ALTER TABLE SYNCPOINTS ADD PATH_TO_ROOT TEXT NOT NULL DEFAULT '\\'");

        // The copy lists 13 columns by name, so any other column in the old table is left behind;
        // the copy must finish before the temporary table is dropped, or the policies are lost.
        final String tmpTableName = "SYNCPOINT_POLICIES" + "_old";
        database.execSQL("ALTER TABLE SYNCPOINT_POLICIES RENAME TO " + tmpTableName);

        final String createSyncpointPolicies = "CREATE TABLE IF NOT EXISTS SYNCPOINT_POLICIES (SYNCPOINT_ID INTEGER PRIMARY KEY, REMOTE_WIPE_POLICY INTEGER, SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER);";

        database.execSQL(createSyncpointPolicies);
        // INSERT ... SELECT without a column list relies on the SELECT order matching the new
        // table's column order exactly.
        database.execSQL("INSERT INTO SYNCPOINT_POLICIES SELECT SYNCPOINT_ID, REMOTE_WIPE_POLICY, SHARE_LINK_POLICY, SHARE_LINK_PASSWORD_PROTECTED_POLICY, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY, SHARE_LINK_PASSWORD_MIN_LENGTH, SHARE_LINK_EXPIRATION_POLICY, SHARE_LINK_EXPIRATION_IN_DAYS, STORAGE_PASSWORD_POLICY, STORAGE_PASSWORD_COMPLEXITY_POLICY, STORAGE_PASSWORD_COMPLEXITY_OPTIONS, STORAGE_PASSWORD_MIN_LENGTH, STORAGE_PASSWORD_MAX_LENGTH FROM "
                + tmpTableName);
        database.execSQL("DROP TABLE " + tmpTableName);
        Logger.debug(TAG, "upgradeFromVersion14ToVersion15 finished");
    }

    /**
     * Adds SITE_URL to the two RAN sync-list tables and RAN_SECURE_STORAGE_FILES, then copies each
     * access point's SITE_URL from RAN_ACCESS_POINTS onto all of that point's rows.
     */
    private void upgradeFromVersion15ToVersion16(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion15ToVersion16 started");
        final String[] TABLE_NAMES = {
                "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", "RAN_SECURE_STORAGE_FILES"
        };
        for (int i = 0; i < TABLE_NAMES.length; ++i) {
            database.execSQL("ALTER TABLE " + TABLE_NAMES[i] + " ADD SITE_URL TEXT");
        }
        for (int i = 0; i < TABLE_NAMES.length; ++i) {
            String tableName = TABLE_NAMES[i];

            // DISTINCT gives one lookup per access point rather than per row, and each update then
            // sets every row of that point at once. Example: 40 rows spread over 2 access points
            // cost 2 lookups and 2 updates.
            String statement = "SELECT DISTINCT ACCESS_POINT_ID FROM " + tableName;
            final Cursor spCursor = database.rawQuery(statement, null);

            while (spCursor.moveToNext()) {
                Long accessPointId = spCursor.getLong(spCursor.getColumnIndex("ACCESS_POINT_ID"));

                statement = "SELECT SITE_URL FROM RAN_ACCESS_POINTS WHERE ACCESS_POINT_ID = " + accessPointId;

                final Cursor c = database.rawQuery(statement, null);
                // An access point id with no RAN_ACCESS_POINTS row is skipped, so its rows keep
                // SITE_URL NULL.
                if (c.moveToFirst()) {
                    String rootUrl = c.getString(c.getColumnIndex("SITE_URL"));
                    ContentValues values = new ContentValues();
                    values.put("SITE_URL", rootUrl);
                    database.update(tableName, values, "ACCESS_POINT_ID=? ", new String[] {
                        Long.toString(accessPointId)
                    });
                }
                c.close();
            }

            spCursor.close();
        }
        Logger.debug(TAG, "upgradeFromVersion15ToVersion16 finished");
    }

    /**
     * The two RAN_FILES columns are added before the access point migration runs, so the file rows
     * it moves already carry them with their defaults.
     */
    private void upgradeFromVersion16ToVersion17(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion16ToVersion17 started");
        database.execSQL("ALTER TABLE RAN_FILES ADD CHECKOUT_BY TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE RAN_FILES ADD IS_FORCE_CHECKOUT INTEGER DEFAULT 0");
        migrateSharePointAccessPoints(database);
        Logger.debug(TAG, "upgradeFromVersion16ToVersion17 finished");
    }

    /**
     * Splits child syncpoints out of SYNCPOINTS: rows with a PARENT_SYNCPOINT_ID are copied into
     * the new SHARED_SUBFOLDERS table, with SYNCPOINT_ID as SHARED_SUBFOLDER_ID, and SYNCPOINTS is
     * rebuilt without the parent and path columns, holding top-level rows only.
     */
    private void upgradeFromVersion17ToVersion18(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion17ToVersion18 started");
        database.execSQL("CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (SHARED_SUBFOLDER_ID INTEGER PRIMARY KEY, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, FOREIGN KEY(PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(SYNCPOINT_ID) ON DELETE CASCADE);");
        // This copy must run before the rename below, while SYNCPOINTS still has
        // PARENT_SYNCPOINT_ID and PATH_TO_ROOT to read.
        final String QUERY_INSERT_SUBFOLDERS = "insert into SHARED_SUBFOLDERS select SYNCPOINT_ID, SYNCPOINT_NAME, PARENT_SYNCPOINT_ID, ROOT_FOLDER_ID, PATH_TO_ROOT from SYNCPOINTS where (PARENT_SYNCPOINT_ID is not null)";

        database.execSQL(QUERY_INSERT_SUBFOLDERS);

        // remove sub folders from sync points table
        // 1. rename SYNCPOINTS to SYNCPOINTS_old
        // 2. recreate SYNCPOINTS
        // 3. copy old syncpoints to the new one
        // 4. drop old syncpoints

        final String tmpTableName = "SYNCPOINTS" + "_old";
        database.execSQL("alter table SYNCPOINTS rename to " + tmpTableName);

        database.execSQL("CREATE TABLE IF NOT EXISTS SYNCPOINTS (SYNCPOINT_ID INTEGER PRIMARY KEY, SYNCPOINT_NAME TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SYNCPOINT_CREATE_DATE_FIELD INTEGER, ROOT_FOLDER_ID INTEGER NOT NULL, MAPPING TEXT, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT);");

        // The WHERE keeps child rows out of the rebuilt table, so they survive only in
        // SHARED_SUBFOLDERS. Example: syncpoint 7 with parent 3 ends up only as shared subfolder 7
        // under parent syncpoint 3.
        final String query = "insert into SYNCPOINTS select SYNCPOINT_ID, SYNCPOINT_NAME, SYNCPOINT_PERMISSION, SYNCPOINT_CREATE_DATE_FIELD, ROOT_FOLDER_ID, MAPPING, SHARED, IS_FOLLOWED, CHECK_TIME, STORAGE_TYPE, STORAGE_ENDPOINT_ID, SYNCPOINT_OWNER_EMAIL, SYNCPOINT_OWNER_FIRST_NAME, SYNCPOINT_OWNER_SECOND_NAME from "
                + tmpTableName + " where (PARENT_SYNCPOINT_ID is null)";
        database.execSQL(query);

        database.execSQL("drop table " + tmpTableName);
        Logger.debug(TAG, "upgradeFromVersion17ToVersion18 finished");
    }

    /**
     * Replaces every STORAGE_ENDPOINT_AUTH_DATA token with what encrypt() of the endpoint's Obfuscator returns
     * for it, where that instance is built for the first server URL in the endpoint database. With
     * no such row, tokens are left as stored. A second run would apply encrypt() again to its own
     * output, so this step must run only once per database.
     */
    private void upgradeFromVersion18ToVersion19(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion18ToVersion19 started");

        // The query has no ORDER BY, so with several rows SQLite decides which one moveToFirst
        // lands on.
        final SQLiteDatabase endpointDatabase = endpointDao.getReadableDatabase();
        String statement = "SELECT URL FROM FENBEZA";
        final Cursor epCursor = endpointDatabase.rawQuery(statement, null);

        if (epCursor.moveToFirst()) {
            String serverUrl = epCursor.getString(epCursor.getColumnIndex("URL"));
            final Obfuscator obfuscator = new ObfuscatorFactory(context)
                    .getObfuscator(serverUrl);

            statement = "SELECT STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID, STORAGE_ENDPOINT_TOKEN FROM STORAGE_ENDPOINT_AUTH_DATA";
            final Cursor spCursor = database.rawQuery(statement, null);
            // Each row is updated by its full primary key, endpoint id plus company id, so the
            // update only rewrites the token of the row just read.
            while (spCursor.moveToNext()) {
                String endpointId = spCursor.getString(spCursor.getColumnIndex("STORAGE_ENDPOINT_ID"));
                String companyId = spCursor.getString(spCursor.getColumnIndex("STORAGE_ENDPOINT_COMPANY_ID"));
                String token = spCursor.getString(spCursor.getColumnIndex("STORAGE_ENDPOINT_TOKEN"));

                String obfuscated = obfuscator.encrypt(token);
                ContentValues values = new ContentValues();
                values.put("STORAGE_ENDPOINT_TOKEN", obfuscated);
                database.update("STORAGE_ENDPOINT_AUTH_DATA", values, "STORAGE_ENDPOINT_ID=? AND STORAGE_ENDPOINT_COMPANY_ID=?",
                        new String[] {
                                endpointId, companyId
                        });
            }
            // The auth-data cursor exists only inside this branch and is closed there; the
            // endpoint cursor is closed on both paths below.
            spCursor.close();
        }
        epCursor.close();
        Logger.debug(TAG, "upgradeFromVersion18ToVersion19 finished");
    }

    /**
     * Existing policy rows get 0 for the new resharing policy.
     */
    private void upgradeFromVersion19ToVersion20(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion19ToVersion20 started");
        String ADD_SHARED_FOLDER_RESHARING_POLICY = "ALTER TABLE SYNCPOINT_POLICIES ADD SHARED_FOLDER_RESHARING_POLICY INTEGER DEFAULT 0";
        database.execSQL(ADD_SHARED_FOLDER_RESHARING_POLICY);
        Logger.debug(TAG, "upgradeFromVersion19ToVersion20 finished");
    }

    /**
     * First step of the chain; it sits out of numeric order in the class, but onUpgrade's switch
     * fixes the order in which steps run. QUEUE is keyed by syncpoint, path and name; 20→21 later
     * puts ENDPOINT_ID at the front of that key.
     */
    private void upgradeFromVersion1ToVersion2(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion1ToVersion2 started");
        database.execSQL("CREATE TABLE IF NOT EXISTS QUEUE ( SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, NAME TEXT NOT NULL, DATA BLOB,  PRIMARY KEY (SYNCPOINT_ID, VIRTUAL_PATH, NAME));");
        Logger.debug(TAG, "upgradeFromVersion1ToVersion2 finished");
    }

    /**
     * Puts ENDPOINT_ID into every per-endpoint table. Non-RAN tables all get one id derived from
     * the first row of the endpoint table; RAN tables get an id per access point from the RAN rows
     * of the endpoint database; SYNC_FOLDERS is created with the column from the start.
     */
    private void upgradeFromVersion20ToVersion21(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion20ToVersion21 started");

        final SQLiteDatabase endpointDatabase = endpointDao.getReadableDatabase();

        String statement;

        //get old fenbeza ID
        statement = "SELECT _id FROM FENBEZA";
        final Cursor fenbezaCursor = endpointDatabase.rawQuery(statement, null);
        // Stays 0, with no flag bit, when the endpoint table is empty, and that 0 is what every
        // non-RAN row then receives.
        int fenbezaId = 0;

        if (fenbezaCursor.moveToFirst()) {
            fenbezaId = fenbezaCursor.getInt(fenbezaCursor.getColumnIndex("_id"));
            // Sets bit 24 on the row id. Example: _id 5 becomes 5 | 0x1000000 = 16777221.
            fenbezaId |= 0x1000000;
        }

        fenbezaCursor.close();
        String fenbezaIdStr = String.valueOf(fenbezaId);
        Logger.debug(TAG, "upgradeFromVersion20ToVersion21, new syncEndpointIdStr: " + fenbezaIdStr);

        // Reads every RAN row, not only the first, so each access point gets its own endpoint id.
        statement = "SELECT _id, ACCESS_POINT_ID FROM RAN";
        final Cursor spCursor = endpointDatabase.rawQuery(statement, null);

        List<String> newPanoramaEndpointIds = new ArrayList<>();
        List<String> newAccessPointIds = new ArrayList<>();

        // Column indexes are looked up once before the loop, since they are the same for every
        // row.
        int pIdIndex = spCursor.getColumnIndex("_id");
        int accessPointIdIndex = spCursor.getColumnIndex("ACCESS_POINT_ID");

        while (spCursor.moveToNext()) {
            // Sets bit 25 rather than bit 24, so while row ids stay below 0x1000000 these ids and
            // the one above never coincide. Example: _id 2 becomes 2 | 0x2000000 = 33554434, and
            // the same index in the second list holds that row's access point id.
            newPanoramaEndpointIds.add(String.valueOf(spCursor.getInt(pIdIndex) | 0x2000000));
            newAccessPointIds.add(String.valueOf(spCursor.getInt(accessPointIdIndex)));
        }

        spCursor.close();
        Logger.debug(TAG, "upgradeFromVersion20ToVersion21, new panoramaEndpointIds: " + TextUtils.join(", ", newPanoramaEndpointIds));
        Logger.debug(TAG, "upgradeFromVersion20ToVersion21, panoramaAccessPointIds: " + TextUtils.join(", ", newAccessPointIds));

        //change ENDPOINT_ID column for all old tables, new endpoint id flags are set
        {
            // Each target schema puts ENDPOINT_ID first in the primary key, so the same syncpoint
            // id can appear once per endpoint; the id string computed above is passed as the value
            // for the new column in each of these calls.
            final String createSyncpointsStatement = "CREATE TABLE SYNCPOINTS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, SYNCPOINT_NAME TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SYNCPOINT_CREATE_DATE_FIELD INTEGER, ROOT_FOLDER_ID INTEGER NOT NULL, MAPPING TEXT, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));";
            SQLiteDatabaseUtils.addColumn(database, "SYNCPOINTS", createSyncpointsStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            final String createSyncpointPoliciesStatement = "CREATE TABLE SYNCPOINT_POLICIES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, REMOTE_WIPE_POLICY INTEGER, SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER, SHARED_FOLDER_RESHARING_POLICY INTEGER, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));";
            SQLiteDatabaseUtils.addColumn(database, "SYNCPOINT_POLICIES", createSyncpointPoliciesStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            final String statement2 = "CREATE TABLE IF NOT EXISTS FOLDERS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, FOLDER_ID INTEGER, IS_FAVORITE INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, IS_CONTENT_KNOWN INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FOLDER_NAME));";
            SQLiteDatabaseUtils.addColumn(database, "FOLDERS", statement2, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            final String createFilesStatement = "CREATE TABLE IF NOT EXISTS FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, FILE_ID INTEGER NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_FILE_VERSION_ID INTEGER, LOCAL_FILE_VERSION_ID INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, THUMBNAIL_URL TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FILE_NAME));";
            SQLiteDatabaseUtils.addColumn(database, "FILES", createFilesStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            final String createSecureStorageFilesStatement = "CREATE TABLE IF NOT EXISTS SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, FILE_VERSION_ID INTEGER, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, FILE_VERSION_ID));";
            SQLiteDatabaseUtils.addColumn(database, "SECURE_STORAGE_FILES", createSecureStorageFilesStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            final String createFilesAndFoldersToSynchronizeStatement = "CREATE TABLE IF NOT EXISTS FILES_AND_FOLDERS_TO_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));";
            SQLiteDatabaseUtils.addColumn(database, "FILES_AND_FOLDERS_TO_SYNCHRONIZE", createFilesAndFoldersToSynchronizeStatement, "ENDPOINT_ID", "INTEGER",
                    fenbezaIdStr);
        }
        {
            // @formatter:off
            final String createFilesAndFoldersToNotSynchronizeStatement = "CREATE TABLE IF NOT EXISTS FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE (\n"
                    + "ENDPOINT_ID INTEGER NOT NULL, \n" + "SYNCPOINT_ID INTEGER, \n" + "VIRTUAL_PATH TEXT, \n" + "NAME TEXT, \n"
                    + "PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));";
            // @formatter:on
            SQLiteDatabaseUtils.addColumn(database, "FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", createFilesAndFoldersToNotSynchronizeStatement, "ENDPOINT_ID", "INTEGER",
                    fenbezaIdStr);
        }
        {
            final String createQueueTableStatement = "CREATE TABLE IF NOT EXISTS QUEUE (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, NAME TEXT NOT NULL, DATA BLOB, ETAG_UPLOAD TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));";
            SQLiteDatabaseUtils.addColumn(database, "QUEUE", createQueueTableStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        {
            // The foreign key now spans ENDPOINT_ID as well, so a shared subfolder refers to a
            // syncpoint of the same endpoint.
            final String createSharedSubfoldersTableStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", createSharedSubfoldersTableStatement, "ENDPOINT_ID", "INTEGER", fenbezaIdStr);
        }
        //change ENDPOINT_ID column to panorama for panorama endpoint Ids, new endpoint id flags are set
        {
            final String createRanAccessPointsStatement = "CREATE TABLE IF NOT EXISTS RAN_ACCESS_POINTS (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER NOT NULL, SITE_URL TEXT, ACCESS_POINT_NAME TEXT NOT NULL, ACCESS_POINT_PATH TEXT NOT NULL, ACCESS_POINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, IS_FORCE_CHECKOUT INTEGER NOT NULL, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, ACCESS_POINT_OWNER TEXT,ACCESS_POINT_GROUP TEXT,ACCESS_POINT_RIGHTS TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID));";
            // The two lists are filled in the same loop, so they have the same length and order:
            // index i pairs endpoint id i with access point id i.
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_ACCESS_POINTS", createRanAccessPointsStatement, "ENDPOINT_ID", "INTEGER", newPanoramaEndpointIds, "ACCESS_POINT_ID",
                    newAccessPointIds);
        }
        {
            final String createRanFoldersStatement = "CREATE TABLE IF NOT EXISTS RAN_FOLDERS (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER NOT NULL, FOLDER_TYPE INTEGER NOT NULL, VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, SITE_URL TEXT, IS_FAVORITE INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, IS_CONTENT_KNOWN INTEGER NOT NULL, IS_FORCE_CHECKOUT INTEGER NOT NULL, PERMISSION INTEGER NOT NULL DEFAULT (0), OWNER_NAME TEXT, GROUP_NAME TEXT, ACCESS_RIGHTS TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FOLDER_NAME));";
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_FOLDERS", createRanFoldersStatement, "ENDPOINT_ID", "INTEGER", newPanoramaEndpointIds, "ACCESS_POINT_ID",
                    newAccessPointIds);
        }
        {
            final String createRanFilesStatement = "CREATE TABLE IF NOT EXISTS RAN_FILES (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, SITE_URL TEXT, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, PERMISSION INTEGER NOT NULL DEFAULT (0), OWNER_NAME TEXT, GROUP_NAME TEXT, ACCESS_RIGHTS TEXT, IS_CHECKOUT INTEGER, CHECKOUT_BY TEXT DEFAULT NULL, IS_FORCE_CHECKOUT INTEGER NOT NULL DEFAULT (0), PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));";
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_FILES", createRanFilesStatement, "ENDPOINT_ID", "INTEGER", newPanoramaEndpointIds, "ACCESS_POINT_ID", newAccessPointIds);
        }
        {
            final String createRanSecureStorageFilesStatement = "CREATE TABLE IF NOT EXISTS RAN_SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, FILE_NAME TEXT NOT NULL, SITE_URL TEXT, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));";
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_SECURE_STORAGE_FILES", createRanSecureStorageFilesStatement, "ENDPOINT_ID", "INTEGER", newPanoramaEndpointIds,
                    "ACCESS_POINT_ID", newAccessPointIds);
        }
        {
            final String createRanFilesAndFoldersToSynchronizeStatement = "CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SITE_URL TEXT, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, NAME));";
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", createRanFilesAndFoldersToSynchronizeStatement, "ENDPOINT_ID", "INTEGER",
                    newPanoramaEndpointIds, "ACCESS_POINT_ID", newAccessPointIds);
        }
        {
            // @formatter:off
            final String createRanFilesAndFoldersToNotSynchronizeStatement = "CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, "
                    + "SITE_URL TEXT, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, NAME));";
            // @formatter:on
            SQLiteDatabaseUtils.addColumnWithWhere(database, "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", createRanFilesAndFoldersToNotSynchronizeStatement, "ENDPOINT_ID", "INTEGER",
                    newPanoramaEndpointIds, "ACCESS_POINT_ID", newAccessPointIds);
        }

        // SYNC_FOLDERS is new in this step, so it is created with ENDPOINT_ID in its key from the
        // start instead of through addColumn.
        database.execSQL("CREATE TABLE IF NOT EXISTS SYNC_FOLDERS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, FOLDER_PATH TEXT NOT NULL, DATA BLOB, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, FOLDER_PATH));");

        Logger.debug(TAG, "upgradeFromVersion20ToVersion21 finished");
    }

    /**
     * Adds RESHARING_PERMISSION, then NOTIFY_ABOUT_RESHARING, both with "0". Each call passes the
     * whole schema the table should have after it, so the second statement also lists the column
     * the first call added.
     */
    private void upgradeFromVersion21ToVersion22(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion21ToVersion22 started");
        {
            final String createSyncpointsStatement = "CREATE TABLE IF NOT EXISTS SYNCPOINTS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, SYNCPOINT_NAME TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SYNCPOINT_CREATE_DATE_FIELD INTEGER, ROOT_FOLDER_ID INTEGER NOT NULL, MAPPING TEXT, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, RESHARING_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));";
            SQLiteDatabaseUtils.addColumn(database, "SYNCPOINTS", createSyncpointsStatement, "RESHARING_PERMISSION", "INTEGER", "0");
        }
        {
            final String alterSyncpointsStatement = "CREATE TABLE IF NOT EXISTS SYNCPOINTS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, SYNCPOINT_NAME TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SYNCPOINT_CREATE_DATE_FIELD INTEGER, ROOT_FOLDER_ID INTEGER NOT NULL, MAPPING TEXT, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, NOTIFY_ABOUT_RESHARING INTEGER NOT NULL, RESHARING_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));";
            SQLiteDatabaseUtils.addColumn(database, "SYNCPOINTS", alterSyncpointsStatement, "NOTIFY_ABOUT_RESHARING", "INTEGER", "0");
        }
        Logger.debug(TAG, "upgradeFromVersion21ToVersion22 finished");
    }

    /**
     * Gives SHARED_LINKS an ENDPOINT_ID taken from the endpoint table: the only row if there is
     * exactly one, otherwise the first row whose HOME_ROL is non-zero, with bit 24 set. Example:
     * rows (_id 2, HOME_ROL 0) and (_id 7, HOME_ROL 1) give 7 | 0x1000000 = 16777223; with several
     * rows and none non-zero the value stays 0.
     */
    private void upgradeFromVersion22ToVersion23(SQLiteDatabase database) {
        final SQLiteDatabase endpointDatabase = endpointDao.getReadableDatabase();
        String statement = "SELECT _id, HOME_ROL FROM FENBEZA";
        final Cursor epCursor = endpointDatabase.rawQuery(statement, null);
        int pIdIndex = epCursor.getColumnIndex("_id");
        int pHomeRolIndex = epCursor.getColumnIndex("HOME_ROL");
        int syncEndpointId = 0;
        while (epCursor.moveToNext()) {
            // getCount() == 1 picks a single row whatever its HOME_ROL holds; break stops at the
            // first row that qualifies.
            if (epCursor.getCount() == 1 || epCursor.getInt(pHomeRolIndex) != 0) {
                syncEndpointId = epCursor.getInt(pIdIndex) | 0x1000000;
                break;
            }
        }
        epCursor.close();
        final String createSharedLinksStatement = "CREATE TABLE IF NOT EXISTS SHARED_LINKS (ENDPOINT_ID INTEGER NOT NULL, SHARED_LINK_TOKEN TEXT, FILE_NAME TEXT NOT NULL, IS_FOLLOWED INTEGER, DOWNLOAD_URL TEXT NOT NULL, DOWNLOADS_COUNT INTEGER, LAST_DOWNLOAD_TIME INTEGER NOT NULL, LAST_DOWNLOAD_USER_NAME TEXT, LAST_DOWNLOAD_USER_SURNAME TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_LINK_TOKEN));";
        SQLiteDatabaseUtils.addColumn(database, "SHARED_LINKS", createSharedLinksStatement, "ENDPOINT_ID", "INTEGER", String.valueOf(syncEndpointId));
    }

    /**
     * Adds ENDPOINT_ID to STORAGE_ENDPOINTS with no default, so existing storage endpoints hold
     * NULL in it.
     */
    private void upgradeFromVersion23ToVersion24(SQLiteDatabase database) {
        final String statement = "ALTER TABLE STORAGE_ENDPOINTS ADD ENDPOINT_ID INTEGER";
        database.execSQL(statement);
    }

    /**
     * Widens SHARED_SUBFOLDERS by eight columns, one addColumn call each. Every statement repeats
     * the full schema of the one before plus one column, so the calls must stay in this order; the
     * first two pass "0" as the value, the rest pass "".
     */
    private void upgradeFromVersion24ToVersion25(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion24ToVersion25 started");

        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "SYNCPOINT_PERMISSION", "INTEGER", "0");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "SHARED", "INTEGER", "0");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "STORAGE_ENDPOINT_ID", "TEXT", "");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "SYNCPOINT_OWNER_EMAIL", "TEXT", "");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "SYNCPOINT_OWNER_FIRST_NAME", "TEXT", "");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "SYNCPOINT_OWNER_SECOND_NAME", "TEXT", "");
        }
        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, NOTIFY_ABOUT_RESHARING INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "NOTIFY_ABOUT_RESHARING", "INTEGER", "");
        }

        {
            final String alterSharedSubfoldersStatement = "CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, NOTIFY_ABOUT_RESHARING INTEGER NOT NULL, RESHARING_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);";
            SQLiteDatabaseUtils.addColumn(database, "SHARED_SUBFOLDERS", alterSharedSubfoldersStatement, "RESHARING_PERMISSION", "INTEGER", "");
        }

        Logger.debug(TAG, "upgradeFromVersion24ToVersion25 finished");
    }

    /**
     * Adds DLP_POLICY to SYNCPOINT_POLICIES and DAS_SCAN_RESULT to FOLDERS and FILES, each with
     * null as the value argument.
     */
    private void upgradeFromVersion25ToVersion26(SQLiteDatabase database) {
        final String alterPoliciesTableStatement = "CREATE TABLE SYNCPOINT_POLICIES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, REMOTE_WIPE_POLICY INTEGER, SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER, SHARED_FOLDER_RESHARING_POLICY INTEGER, DLP_POLICY TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID))";
        SQLiteDatabaseUtils.addColumn(database, "SYNCPOINT_POLICIES", alterPoliciesTableStatement, "DLP_POLICY", "TEXT", null);
        {
            final String addDasScanResultColumnStatement = "CREATE TABLE IF NOT EXISTS FOLDERS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, FOLDER_ID INTEGER, IS_FAVORITE INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, IS_CONTENT_KNOWN INTEGER NOT NULL, DAS_SCAN_RESULT TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FOLDER_NAME));";
            SQLiteDatabaseUtils.addColumn(database, "FOLDERS", addDasScanResultColumnStatement, "DAS_SCAN_RESULT", "TEXT", null);
        }
        {
            final String addDasScanResultColumnStatement = "CREATE TABLE IF NOT EXISTS FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, FILE_ID INTEGER NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_FILE_VERSION_ID INTEGER, LOCAL_FILE_VERSION_ID INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, THUMBNAIL_URL TEXT, DAS_SCAN_RESULT TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FILE_NAME));";
            SQLiteDatabaseUtils.addColumn(database, "FILES", addDasScanResultColumnStatement, "DAS_SCAN_RESULT", "TEXT", null);
        }
    }

    /**
     * Adds SUPPORTS_WOPI with "0", then WOPI_HOST_URL with ""; the second statement already
     * includes the first column.
     */
    private void upgradeFromVersion26ToVersion27(SQLiteDatabase database) {
        {
            final String alterStorageEndpointsTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, ENDPOINT_ID INTEGER, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER, IS_STORAGE_AUTH_REQUIRED INTEGER, USER_PASSWORD_STATUS INTEGER, SUPPORTS_WOPI INTEGER );";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINTS", alterStorageEndpointsTableStatement, "SUPPORTS_WOPI", "INTEGER", "0");
        }

        {
            final String alterStorageEndpointsTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, ENDPOINT_ID INTEGER, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER, IS_STORAGE_AUTH_REQUIRED INTEGER, USER_PASSWORD_STATUS INTEGER, SUPPORTS_WOPI INTEGER, WOPI_HOST_URL TEXT );";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINTS", alterStorageEndpointsTableStatement, "WOPI_HOST_URL", "TEXT", "");
        }

    }

    /**
     * Adds WOPI_POLICY to SYNCPOINT_POLICIES; the statement repeats every column added in 19→20,
     * 20→21 and 25→26 so none is left out.
     */
    private void upgradeFromVersion27ToVersion28(SQLiteDatabase database) {
        {
            final String alterPoliciesTableStatement = "CREATE TABLE SYNCPOINT_POLICIES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, REMOTE_WIPE_POLICY INTEGER, SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER, SHARED_FOLDER_RESHARING_POLICY INTEGER, DLP_POLICY TEXT, WOPI_POLICY INTEGER, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID))";
            SQLiteDatabaseUtils.addColumn(database, "SYNCPOINT_POLICIES", alterPoliciesTableStatement, "WOPI_POLICY", "INTEGER", "");
        }
    }

    /**
     * Adds SESSION_TOKEN to STORAGE_ENDPOINTS on top of the columns added in 26→27.
     */
    private void upgradeFromVersion28ToVersion29(SQLiteDatabase database) {
        {
            final String alterStorageEndpointsTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, ENDPOINT_ID INTEGER, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER, IS_STORAGE_AUTH_REQUIRED INTEGER, USER_PASSWORD_STATUS INTEGER, SUPPORTS_WOPI INTEGER, WOPI_HOST_URL TEXT, SESSION_TOKEN TEXT );";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINTS", alterStorageEndpointsTableStatement, "SESSION_TOKEN", "TEXT", "");
        }
    }

    /**
     * Adds PROTOCOL_VERSION to STORAGE_ENDPOINTS, then four columns to STORAGE_ENDPOINT_AUTH_DATA
     * one call at a time, each statement extending the last: ACCESS_TOKEN, its valid time,
     * REFRESH_TOKEN, then its valid time.
     */
    private void upgradeFromVersion29ToVersion30(SQLiteDatabase database) {
        {
            final String alterStorageEndpointsTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, ENDPOINT_ID INTEGER, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER, IS_STORAGE_AUTH_REQUIRED INTEGER, USER_PASSWORD_STATUS INTEGER, SUPPORTS_WOPI INTEGER, WOPI_HOST_URL TEXT, SESSION_TOKEN TEXT, PROTOCOL_VERSION INTEGER );";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINTS", alterStorageEndpointsTableStatement, "PROTOCOL_VERSION", "INTEGER", "");
        }

        {
            final String alterStorageEndpointAuthDataTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, ACCESS_TOKEN TEXT, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINT_AUTH_DATA", alterStorageEndpointAuthDataTableStatement, "ACCESS_TOKEN", "TEXT", "");
        }

        {
            final String alterStorageEndpointAuthDataTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, ACCESS_TOKEN TEXT, ACCESS_TOKEN_VALID_TIME INTEGER, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINT_AUTH_DATA", alterStorageEndpointAuthDataTableStatement, "ACCESS_TOKEN_VALID_TIME", "INTEGER", "");
        }

        {
            final String alterStorageEndpointAuthDataTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, ACCESS_TOKEN TEXT, ACCESS_TOKEN_VALID_TIME INTEGER, REFRESH_TOKEN TEXT, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINT_AUTH_DATA", alterStorageEndpointAuthDataTableStatement, "REFRESH_TOKEN", "TEXT", "");
        }

        {
            final String alterStorageEndpointAuthDataTableStatement = "CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, ACCESS_TOKEN TEXT, ACCESS_TOKEN_VALID_TIME INTEGER, REFRESH_TOKEN TEXT, REFRESH_TOKEN_VALID_TIME INTEGER, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));";
            SQLiteDatabaseUtils.addColumn(database, "STORAGE_ENDPOINT_AUTH_DATA", alterStorageEndpointAuthDataTableStatement, "REFRESH_TOKEN_VALID_TIME", "INTEGER", "");
        }
    }

    /**
     * Links syncpoints to storage endpoints by a text id and creates the endpoint and endpoint URL
     * tables; URLs are keyed by endpoint and URL, so one endpoint can hold several distinct URLs.
     */
    private void upgradeFromVersion2ToVersion3(SQLiteDatabase database) {
        Logger.debug(TAG, "upgradeFromVersion2ToVersion3 started");
        database.execSQL("ALTER TABLE SYNCPOINTS ADD STORAGE_ENDPOINT_ID TEXT");
        database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER);");
        database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_URLS (STORAGE_ENDPOINT_ID TEXT, URL TEXT, PRIMARY KEY (STORAGE_ENDPOINT_ID, URL));");
        Logger.debug(TAG, "upgradeFromVersion2ToVersion3 finished");
    }

    /**
     * Adds an ENCRYPTION_IV BLOB to both secure storage tables, passing null as the value for the
     * new column.
     */
    private void upgradeFromVersion30ToVersion31(SQLiteDatabase database) {
        SQLiteDatabaseUtils.addColumn(database, "SECURE_STORAGE_FILES",
                "CREATE TABLE IF NOT EXISTS SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, FILE_VERSION_ID INTEGER, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, ENCRYPTION_IV BLOB, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, FILE_VERSION_ID));",
                "ENCRYPTION_IV", "BLOB", null);
        SQLiteDatabaseUtils.addColumn(database, "RAN_SECURE_STORAGE_FILES",
                "CREATE TABLE IF NOT EXISTS RAN_SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, FILE_NAME TEXT NOT NULL, SITE_URL TEXT, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, ENCRYPTION_IV BLOB, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));",
                "ENCRYPTION_IV", "BLOB", null);
    }

    /**
     * Creates the two search endpoint tables; the URL table has no primary key, so it does not
     * reject repeated rows.
     */
    private void upgradeFromVersion31ToVersion32(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_SEARCH_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_TYPE INTEGER, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID));");
        database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL_IDX INTEGER, STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL TEXT );");
    }

    /**
     * HAS_THUMBNAIL is added with "0" and then set to 1 wherever THUMBNAIL_URL is non-null; the
     * update must follow the addColumn call, whose schema still keeps THUMBNAIL_URL for the update
     * to read.
     */
    private void upgradeFromVersion32ToVersion33(SQLiteDatabase database) {
        SQLiteDatabaseUtils.addColumn(database, "FILES",
                "CREATE TABLE IF NOT EXISTS FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, FILE_ID INTEGER NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_FILE_VERSION_ID INTEGER, LOCAL_FILE_VERSION_ID INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, THUMBNAIL_URL TEXT, HAS_THUMBNAIL INTEGER, DAS_SCAN_RESULT TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FILE_NAME));",
                "HAS_THUMBNAIL", "INTEGER", "0");
        // THUMBNAIL_URL NOT NULL is SQLite's postfix form of IS NOT NULL.
        database.execSQL("UPDATE FILES SET HAS_THUMBNAIL = 1 WHERE THUMBNAIL_URL NOT NULL");
    }

    /**
     * Removes SYNCHRONIZATION_CONDITION from RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE; the primary
     * key is the same as before.
     */
    private void upgradeFromVersion33ToVersion34(SQLiteDatabase database) {
        SQLiteDatabaseUtils.recreateTableWithoutColumns(database,
                "CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SITE_URL TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, NAME));",
                "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", new String[] {
                        "SYNCHRONIZATION_CONDITION"
                });
    }

    /**
     * The target schema adds FILE_LOCK and no longer lists THUMBNAIL_URL, which the 32→33 step
     * read before this one runs.
     */
    private void upgradeFromVersion34ToVersion35(SQLiteDatabase database) {
        final String addLockColumnStatement = "CREATE TABLE IF NOT EXISTS FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, FILE_ID INTEGER NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_FILE_VERSION_ID INTEGER, LOCAL_FILE_VERSION_ID INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, HAS_THUMBNAIL INTEGER, DAS_SCAN_RESULT TEXT, FILE_LOCK TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FILE_NAME));";
        SQLiteDatabaseUtils.addColumn(database, "FILES", addLockColumnStatement, "FILE_LOCK", "TEXT", null);
    }

    /**
     * SEARCH_HISTORY_QUERY_TITLE is UNIQUE, so inserting a second entry with the same title fails;
     * the id is an INTEGER PRIMARY KEY, which SQLite fills itself when an insert omits it.
     */
    private void upgradeFromVersion35ToVersion36(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (SEARCH_HISTORY_ID INTEGER PRIMARY KEY, ENDPOINT_ID INTEGER, SYNCPOINT_ID INTEGER, SEARCH_HISTORY_QUERY_TITLE TEXT NOT NULL UNIQUE, SEARCH_HISTORY_QUERY TEXT NOT NULL, SEARCH_FILTER_TYPE INTEGER NOT NULL, SEARCH_FILTER_SIZE INTEGER NOT NULL, SEARCH_FILTER_DATE_MODIFIED INTEGER NOT NULL, SEARCH_FILTER_OWNER INTEGER NOT NULL)");
    }

    /**
     * Runs every step from oldVersion up to 36 in a single transaction, so either all of them
     * commit together or, when one fails, the rebuild commits in their place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade started, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // All work, including the recovery rebuild in the catch, happens inside this transaction;
        // endTransaction in finally commits only if a setTransactionSuccessful call was reached.
        database.beginTransaction();
        try {
            // Versions outside the handled range are rebuilt from scratch. For oldVersion above 35
            // no case below matches, so the rebuild is all that runs; example: 40 to 36 drops
            // every table and calls onCreate.
            if (oldVersion == newVersion || oldVersion > 35 || newVersion > 36) {
                Logger.debug(TAG, "Database version is incorrect: upgradeByRecreatingDb started");
                upgradeByRecreatingDb(database);
                Logger.debug(TAG, "Database version is incorrect: upgradeByRecreatingDb finished");
            }
            // Cases have no break, so a file at version N runs its own step and every later one.
            // Example: oldVersion 33 runs 33→34, 34→35 and 35→36, then stops at the single break.
            switch (oldVersion) {
                case 1:
                    upgradeFromVersion1ToVersion2(database);
                case 2:
                    upgradeFromVersion2ToVersion3(database);
                case 3:
                    upgradeFromVersion3ToVersion4(database);
                case 4:
                    upgradeFromVersion4ToVersion5(database);
                case 5:
                    upgradeFromVersion5ToVersion6(database);
                case 6:
                    upgradeFromVersion6ToVersion7(database);
                case 7:
                    upgradeFromVersion7ToVersion8(database);
                case 8:
                    upgradeFromVersion8ToVersion9(database);
                case 9:
                    upgradeFromVersion9ToVersion10(database);
                case 10:
                    upgradeFromVersion10ToVersion11(database);
                case 11:
                    upgradeFromVersion11ToVersion12(database);
                case 12:
                    upgradeFromVersion12ToVersion13(database);
                case 13:
                    upgradeFromVersion13ToVersion14(database);
                case 14:
                    upgradeFromVersion14ToVersion15(database);
                case 15:
                    upgradeFromVersion15ToVersion16(database);
                case 16:
                    upgradeFromVersion16ToVersion17(database);
                case 17:
                    upgradeFromVersion17ToVersion18(database);
                case 18:
                    upgradeFromVersion18ToVersion19(database);
                case 19:
                    upgradeFromVersion19ToVersion20(database);
                case 20:
                    upgradeFromVersion20ToVersion21(database);
                case 21:
                    upgradeFromVersion21ToVersion22(database);
                case 22:
                    upgradeFromVersion22ToVersion23(database);
                case 23:
                    upgradeFromVersion23ToVersion24(database);
                case 24:
                    upgradeFromVersion24ToVersion25(database);
                case 25:
                    upgradeFromVersion25ToVersion26(database);
                case 26:
                    upgradeFromVersion26ToVersion27(database);
                case 27:
                    upgradeFromVersion27ToVersion28(database);
                case 28:
                    upgradeFromVersion28ToVersion29(database);
                case 29:
                    upgradeFromVersion29ToVersion30(database);
                case 30:
                    upgradeFromVersion30ToVersion31(database);
                case 31:
                    upgradeFromVersion31ToVersion32(database);
                case 32:
                    upgradeFromVersion32ToVersion33(database);
                case 33:
                    upgradeFromVersion33ToVersion34(database);
                case 34:
                    upgradeFromVersion34ToVersion35(database);
                case 35:
                    upgradeFromVersion35ToVersion36(database);
                    // The single break; a new step goes above it as case 36, with the break moved
                    // below that case.
                    break;
            }
            // Reached only when every step returned without throwing.
            database.setTransactionSuccessful();
            Logger.debug(TAG, "onUpgrade: incremental upgrade transaction successful");
        } catch (Exception e) {
            // Any exception from a step lands here with the transaction still open, and the
            // rebuild below drops every table, partial changes included.
            Logger.errorException(TAG, "onUpgrade: incremental upgrade transaction failed with exception, trying to recover by recreating db", e);
            // Shown from the main thread: the file may be opened first on a thread without a Looper.
            MainThreadRunner.postDelayed(() -> Toast.makeText(context, R.string.problem_during_upgrade, Toast.LENGTH_LONG).show(), 0);
            // Stored data is lost: the schema is rebuilt through onCreate inside the same
            // transaction. If this rebuild throws too, setTransactionSuccessful is skipped,
            // endTransaction rolls everything back and the exception leaves onUpgrade.
            upgradeByRecreatingDb(database);
            database.setTransactionSuccessful();
            Logger.debug(TAG, "onUpgrade: upgrade recovery by recreating db transaction successful");
        } finally {
            // Commits when one of the two setTransactionSuccessful calls ran, otherwise rolls back
            // every change made since beginTransaction.
            database.endTransaction();
            Logger.debug(TAG, "onUpgrade: upgrade finished, transaction is ended");
        }
    }
}
