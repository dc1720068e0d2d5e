/*
 * Creates and empties the SQLite tables of the sync store through static helpers that each take
 * the open database as an argument and keep no state of their own. Every public method passes the
 * database to Preconditions.requireWritable, begins a transaction, runs its statements, marks
 * success and ends the transaction in a finally block, so a thrown error rolls back all of that
 * call's work. The tables come in two families: syncpoint tables keyed by ENDPOINT_ID and
 * SYNCPOINT_ID, and RAN_ tables keyed by ENDPOINT_ID and ACCESS_POINT_ID. QUEUE and SYNC_FOLDERS
 * serve both families.
 */
package com.fenbeza.android.sync.filesystem.factory;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.Preconditions;

import java.util.Iterator;
import java.util.List;

/**
 * Only static methods, so callers never create an instance. The caller owns the database and its
 * lifetime, and each call is one self-contained transaction.
 */
public class DatabaseSchemaManager {

    /**
     * Empties the four selection tables of both families, the plain and the RAN_ ones, while
     * files, folders and syncpoints stay. A null where clause with null arguments makes delete
     * remove every row.
     */
    public static void clearSyncSelections(SQLiteDatabase database) {

        Preconditions.requireWritable(database);

        // If any delete throws, setTransactionSuccessful is never reached and the transaction
        // rolls back, so either all four tables are emptied or none is.
        database.beginTransaction();

        try {
            database.delete("FILES_AND_FOLDERS_TO_SYNCHRONIZE", null, null);
            database.delete("FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", null, null);
            database.delete("RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", null, null);
            database.delete("RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", null, null);

            database.setTransactionSuccessful();

        } finally {
            // endTransaction commits only when the transaction was marked successful and rolls
            // back otherwise. Being in finally, it runs even when a delete throws, so no
            // transaction is left open on the connection.
            database.endTransaction();
        }
    }

    /**
     * Removes rows from each of the 23 tables that createAllTables creates, but drops none of
     * them, so the schema stays ready for reuse without another createAllTables call.
     */
    public static void clearAllTables(SQLiteDatabase database) {

        Preconditions.requireWritable(database);

        database.beginTransaction();

        try {
            // SHARED_SUBFOLDERS cascades from SYNCPOINTS, but SQLite applies ON DELETE CASCADE
            // only when foreign key enforcement is on for the connection. Its own explicit delete
            // further down empties it either way.
            database.delete("SYNCPOINTS", null, null);
            database.delete("SYNCPOINT_POLICIES", null, null);
            database.delete("FOLDERS", null, null);
            database.delete("FILES", null, null);
            database.delete("SECURE_STORAGE_FILES", null, null);
            database.delete("FILES_AND_FOLDERS_TO_SYNCHRONIZE", null, null);
            database.delete("FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", null, null);
            database.delete("QUEUE", null, null);
            database.delete("STORAGE_ENDPOINTS", null, null);
            database.delete("STORAGE_ENDPOINTS_URLS", null, null);
            database.delete("STORAGE_ENDPOINT_AUTH_DATA", null, null);
            database.delete("STORAGE_ENDPOINTS_SEARCH_ENDPOINTS", null, null);
            database.delete("STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS", null, null);
            database.delete("SHARED_LINKS", null, null);
            database.delete("SEARCH_HISTORY", null, null);
            database.delete("SHARED_SUBFOLDERS", null, null);
            database.delete("SYNC_FOLDERS", null, null);
            database.delete("RAN_ACCESS_POINTS", null, null);
            database.delete("RAN_FOLDERS", null, null);
            database.delete("RAN_FILES", null, null);
            database.delete("RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", null, null);
            database.delete("RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", null, null);
            database.delete("RAN_SECURE_STORAGE_FILES", null, null);

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }

    /**
     * The key pair is ENDPOINT_ID plus SHARED_SUBFOLDER_ID. The foreign key pairs ENDPOINT_ID with
     * PARENT_SYNCPOINT_ID against the two-column primary key of SYNCPOINTS, so a subfolder row
     * belongs to the syncpoint with the same endpoint and that id, and is removed with it when
     * cascades are enforced.
     */
    private static void createSharedSubfoldersTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS SHARED_SUBFOLDERS (ENDPOINT_ID INTEGER NOT NULL, SHARED_SUBFOLDER_ID INTEGER NOT NULL, SHARED_SUBFOLDER_NAME TEXT NOT NULL, PARENT_SYNCPOINT_ID INTEGER NOT NULL, ROOT_FOLDER_ID INTEGER NOT NULL, PATH_TO_ROOT TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, NOTIFY_ABOUT_RESHARING INTEGER NOT NULL, RESHARING_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SHARED_SUBFOLDER_ID), FOREIGN KEY (ENDPOINT_ID, PARENT_SYNCPOINT_ID) REFERENCES SYNCPOINTS(ENDPOINT_ID, SYNCPOINT_ID) ON DELETE CASCADE);");
    }

    /**
     * The two-column key allows one row per syncpoint id within each endpoint, so the same
     * SYNCPOINT_ID may appear under different endpoints. IF NOT EXISTS makes a second call a no-op
     * and never alters the columns of an existing table.
     */
    private static void createSyncpointsTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS SYNCPOINTS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, SYNCPOINT_NAME TEXT NOT NULL, SYNCPOINT_PERMISSION INTEGER NOT NULL, SYNCPOINT_CREATE_DATE_FIELD INTEGER, ROOT_FOLDER_ID INTEGER NOT NULL, MAPPING TEXT, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, STORAGE_ENDPOINT_ID TEXT, SYNCPOINT_OWNER_EMAIL TEXT, SYNCPOINT_OWNER_FIRST_NAME TEXT, SYNCPOINT_OWNER_SECOND_NAME TEXT, NOTIFY_ABOUT_RESHARING INTEGER NOT NULL, RESHARING_PERMISSION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));");
    }

    /**
     * Each statement uses IF NOT EXISTS, so on a database that already has some tables only the
     * missing ones are created, and existing tables keep their current columns. Because SQLite DDL
     * is transactional, a failure part way through leaves none of this call's new tables behind.
     */
    public static void createAllTables(SQLiteDatabase database) {

        Preconditions.requireWritable(database);

        database.beginTransaction();

        try {
            // SYNCPOINTS is created first, ahead of SHARED_SUBFOLDERS, whose foreign key names it.
            createSyncpointsTable(database);

            database.execSQL("CREATE TABLE IF NOT EXISTS SYNCPOINT_POLICIES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, REMOTE_WIPE_POLICY INTEGER, SHARE_LINK_POLICY INTEGER, SHARE_LINK_PASSWORD_PROTECTED_POLICY INTEGER, SHARE_LINK_PASSWORD_COMPLEXITY_POLICY INTEGER, SHARE_LINK_PASSWORD_MIN_LENGTH INTEGER, SHARE_LINK_EXPIRATION_POLICY INTEGER, SHARE_LINK_EXPIRATION_IN_DAYS INTEGER, STORAGE_PASSWORD_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_POLICY INTEGER, STORAGE_PASSWORD_COMPLEXITY_OPTIONS INTEGER, STORAGE_PASSWORD_MIN_LENGTH INTEGER, STORAGE_PASSWORD_MAX_LENGTH INTEGER, SHARED_FOLDER_RESHARING_POLICY INTEGER, DLP_POLICY TEXT, WOPI_POLICY INTEGER, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID));");
            database.execSQL("CREATE TABLE IF NOT EXISTS FOLDERS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER NOT NULL, VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, FOLDER_ID INTEGER, IS_FAVORITE INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, IS_CONTENT_KNOWN INTEGER NOT NULL, DAS_SCAN_RESULT TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FOLDER_NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, FILE_ID INTEGER NOT NULL, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_FILE_VERSION_ID INTEGER, LOCAL_FILE_VERSION_ID INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, HAS_THUMBNAIL INTEGER, DAS_SCAN_RESULT TEXT, FILE_LOCK TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, FILE_NAME));");
            // Unlike RAN_SECURE_STORAGE_FILES, which is keyed by path and file name, this table is
            // keyed by FILE_VERSION_ID, so each stored file version gets its own key, IV and
            // access time.
            database.execSQL("CREATE TABLE IF NOT EXISTS SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, FILE_VERSION_ID INTEGER, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, ENCRYPTION_IV BLOB, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, FILE_VERSION_ID));");
            database.execSQL("CREATE TABLE IF NOT EXISTS FILES_AND_FOLDERS_TO_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));");
            // QUEUE has no ACCESS_POINT_ID column; the delete methods match its rows on
            // ENDPOINT_ID and SYNCPOINT_ID whichever id was stored there, and SYNC_FOLDERS is
            // handled the same way.
            database.execSQL("CREATE TABLE IF NOT EXISTS QUEUE (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, NAME TEXT NOT NULL, DATA BLOB, ETAG_UPLOAD TEXT, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, VIRTUAL_PATH, NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT PRIMARY KEY, ENDPOINT_ID INTEGER, NAME TEXT, DESCRIPTION TEXT, IS_ACTIVE INTEGER, IS_STORAGE_AUTH_REQUIRED INTEGER, USER_PASSWORD_STATUS INTEGER, SUPPORTS_WOPI INTEGER, WOPI_HOST_URL TEXT, SESSION_TOKEN TEXT, PROTOCOL_VERSION INTEGER );");
            database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_URLS (STORAGE_ENDPOINT_ID TEXT, URL TEXT, PRIMARY KEY (STORAGE_ENDPOINT_ID, URL));");
            database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINT_AUTH_DATA (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_COMPANY_ID TEXT, STORAGE_ENDPOINT_COMPANY_NAME TEXT, STORAGE_ENDPOINT_TOKEN TEXT, ACCESS_TOKEN TEXT, ACCESS_TOKEN_VALID_TIME INTEGER, REFRESH_TOKEN TEXT, REFRESH_TOKEN_VALID_TIME INTEGER, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_COMPANY_ID));");
            database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_SEARCH_ENDPOINTS (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_TYPE INTEGER, PRIMARY KEY (STORAGE_ENDPOINT_ID, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID));");
            // This table declares no primary key, so nothing here stops duplicate rows for the
            // same search endpoint and index.
            database.execSQL("CREATE TABLE IF NOT EXISTS STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS (STORAGE_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID TEXT, STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL_IDX INTEGER, STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL TEXT );");
            // SEARCH_HISTORY_ID as INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it
            // when an insert leaves it out. The UNIQUE query title makes a second insert with the
            // same title fail under the default conflict handling.
            database.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (SEARCH_HISTORY_ID INTEGER PRIMARY KEY,ENDPOINT_ID INTEGER, SYNCPOINT_ID INTEGER, SEARCH_HISTORY_QUERY_TITLE TEXT NOT NULL UNIQUE,SEARCH_HISTORY_QUERY TEXT NOT NULL,SEARCH_FILTER_TYPE INTEGER NOT NULL,SEARCH_FILTER_SIZE INTEGER NOT NULL,SEARCH_FILTER_DATE_MODIFIED INTEGER NOT NULL,SEARCH_FILTER_OWNER INTEGER NOT NULL);");
            database.execSQL("CREATE TABLE IF NOT EXISTS SHARED_LINKS (ENDPOINT_ID INTEGER NOT NULL, SHARED_LINK_TOKEN TEXT, FILE_NAME TEXT NOT NULL, IS_FOLLOWED INTEGER, DOWNLOAD_URL TEXT NOT NULL, DOWNLOADS_COUNT INTEGER, LAST_DOWNLOAD_TIME INTEGER NOT NULL, LAST_DOWNLOAD_USER_NAME TEXT, LAST_DOWNLOAD_USER_SURNAME TEXT, PRIMARY KEY (ENDPOINT_ID, SHARED_LINK_TOKEN));");
            database.execSQL("CREATE TABLE IF NOT EXISTS SYNC_FOLDERS (ENDPOINT_ID INTEGER NOT NULL, SYNCPOINT_ID INTEGER, FOLDER_PATH TEXT NOT NULL, DATA BLOB, PRIMARY KEY (ENDPOINT_ID, SYNCPOINT_ID, FOLDER_PATH));");
            createSharedSubfoldersTable(database);
            // From here on the RAN_ tables key rows by ACCESS_POINT_ID rather than SYNCPOINT_ID.
            // These are the tables deleteAccessPointData clears for a single access point.
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_ACCESS_POINTS (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER NOT NULL, SITE_URL TEXT, ACCESS_POINT_NAME TEXT NOT NULL, ACCESS_POINT_PATH TEXT NOT NULL, ACCESS_POINT_PERMISSION INTEGER NOT NULL, SHARED INTEGER NOT NULL, IS_FOLLOWED INTEGER, IS_FORCE_CHECKOUT INTEGER NOT NULL, CHECK_TIME INTEGER NOT NULL, STORAGE_TYPE INTEGER NOT NULL, ACCESS_POINT_OWNER TEXT,ACCESS_POINT_GROUP TEXT,ACCESS_POINT_RIGHTS TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID));");
            // DEFAULT (0) lets inserts that omit PERMISSION still satisfy its NOT NULL constraint.
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_FOLDERS (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER NOT NULL, FOLDER_TYPE INTEGER NOT NULL, VIRTUAL_PATH TEXT NOT NULL, FOLDER_NAME TEXT NOT NULL, SITE_URL TEXT, IS_FAVORITE INTEGER NOT NULL, IS_DELETED INTEGER NOT NULL, IS_CONTENT_KNOWN INTEGER NOT NULL, IS_FORCE_CHECKOUT INTEGER NOT NULL, PERMISSION INTEGER NOT NULL DEFAULT (0), OWNER_NAME TEXT, GROUP_NAME TEXT, ACCESS_RIGHTS TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FOLDER_NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_FILES (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, FILE_NAME TEXT, SITE_URL TEXT, IS_FAVORITE INTEGER NOT NULL, IS_FOLLOWED INTEGER, SERVER_MODIFIED_TIME INTEGER NOT NULL, LOCAL_MODIFIED_TIME INTEGER NOT NULL, SERVER_LENGTH INTEGER NOT NULL, LOCAL_LENGTH INTEGER NOT NULL, PERMISSION INTEGER NOT NULL DEFAULT (0), OWNER_NAME TEXT, GROUP_NAME TEXT, ACCESS_RIGHTS TEXT, IS_CHECKOUT INTEGER, CHECKOUT_BY TEXT DEFAULT NULL, IS_FORCE_CHECKOUT INTEGER NOT NULL DEFAULT (0), PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SITE_URL TEXT, SYNCHRONIZATION_CONDITION INTEGER NOT NULL, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT, NAME TEXT, SITE_URL TEXT, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, NAME));");
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN_SECURE_STORAGE_FILES (ENDPOINT_ID INTEGER NOT NULL, ACCESS_POINT_ID INTEGER, VIRTUAL_PATH TEXT NOT NULL, FILE_NAME TEXT NOT NULL, SITE_URL TEXT, SECURITY_KEY INTEGER, LAST_ACCESSED_TIME INTEGER, ENCRYPTION_IV BLOB, PRIMARY KEY (ENDPOINT_ID, ACCESS_POINT_ID, VIRTUAL_PATH, FILE_NAME));");

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes one access point's rows in a single transaction. Both ids become strings for the
     * bind arguments; with INTEGER column affinity SQLite converts them for the comparison. For
     * example, endpointId 3 and accessPointId 42 give {"3", "42"}, which deletes rows with
     * ENDPOINT_ID 3 and ACCESS_POINT_ID 42 from six RAN_ tables, then QUEUE and SYNC_FOLDERS rows
     * with SYNCPOINT_ID 42.
     */
    public static void deleteAccessPointData(SQLiteDatabase db, int endpointId, long accessPointId) {
        Preconditions.requireWritable(db);

        db.beginTransaction();
        try {

            // One array serves both selections because each has two placeholders in the same
            // order, endpoint first.
            String[] params = {String.valueOf(endpointId), String.valueOf(accessPointId)};
            String selection = "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
            // A row whose ACCESS_POINT_ID is NULL never matches "=?", so such rows survive this
            // delete.
            db.delete("RAN_ACCESS_POINTS", selection, params);
            db.delete("RAN_FOLDERS", selection, params);
            db.delete("RAN_FILES", selection, params);
            db.delete("RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE", selection, params);
            db.delete("RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", selection, params);
            db.delete("RAN_SECURE_STORAGE_FILES", selection, params);

            // queue and sync folder rows store the access point id in SYNCPOINT_ID
            selection = "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
            db.delete("QUEUE", selection, params);
            db.delete("SYNC_FOLDERS", selection, params);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The first fifteen deletes carry no where clause and empty those tables for every endpoint.
     * endpointId and accessPoints are used only in the loop that scopes the QUEUE and SYNC_FOLDERS
     * deletes. The RAN_ tables are not touched here.
     */
    public static void deleteEndpointData(SQLiteDatabase db, int endpointId, List<VfsAccessPoint> accessPoints)
    {
        Preconditions.requireWritable(db);

        db.beginTransaction();
        try {

            db.delete("SYNCPOINTS", null, null);
            db.delete("SYNCPOINT_POLICIES", null, null);
            db.delete("FOLDERS", null, null);
            db.delete("FILES", null, null);
            db.delete("SECURE_STORAGE_FILES", null, null);
            db.delete("FILES_AND_FOLDERS_TO_SYNCHRONIZE", null, null);
            db.delete("FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE", null, null);
            db.delete("STORAGE_ENDPOINTS", null, null);
            db.delete("STORAGE_ENDPOINTS_URLS", null, null);
            db.delete("STORAGE_ENDPOINT_AUTH_DATA", null, null);
            db.delete("STORAGE_ENDPOINTS_SEARCH_ENDPOINTS", null, null);
            db.delete("STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS", null, null);
            db.delete("SHARED_LINKS", null, null);
            db.delete("SEARCH_HISTORY", null, null);
            db.delete("SHARED_SUBFOLDERS", null, null);

            String endpointIdString = String.valueOf(endpointId);
            // Each access point yields one argument pair. With endpointId 7 and access points 10
            // and 11, the QUEUE and SYNC_FOLDERS rows for (7, 10) and then (7, 11) are deleted. An
            // empty list removes no such rows. A null list throws when iterator() is called inside
            // the try block, so the transaction rolls back the deletes above.
            Iterator<VfsAccessPoint> iterator = accessPoints.iterator();
            while (iterator.hasNext()) {
                String[] params = {endpointIdString, String.valueOf(iterator.next().getAccessPointId())};
                db.delete("QUEUE", "ENDPOINT_ID=? AND SYNCPOINT_ID=?", params);
                db.delete("SYNC_FOLDERS", "ENDPOINT_ID=? AND SYNCPOINT_ID=?", params);
            }

            // Success is marked only after the loop, so a failure in getAccessPointId or in any
            // loop delete undoes this call's table deletes as well.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }
}
