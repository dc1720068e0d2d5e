/*
 * Defines the four SQLite tables that the row classes in this package read and write, and wipes
 * their rows. createTables runs every statement in one transaction and can be run again: each
 * CREATE uses IF NOT EXISTS, and the RAN sequence seed is inserted only when no entry exists for
 * RAN. clearAll empties all four tables in one transaction but keeps the tables themselves and
 * their AUTOINCREMENT counters.
 */
package com.fenbeza.android.endpoints.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.utils.Preconditions;

public class DatabaseSchema {

    /**
     * Creates all tables or none: any execSQL that throws skips setTransactionSuccessful, so
     * endTransaction rolls back every statement run so far.
     */
    public static void createTables(final SQLiteDatabase database) {
        Preconditions.requireWritable(database);
        database.beginTransaction();
        try {
            // IF NOT EXISTS leaves an existing FENBEZA table as it is, so columns added here later
            // never reach tables that already exist. Booleans such as HOME_ROL and HAS_USER_DATA
            // are kept as INTEGER 0 or 1.
            database.execSQL("CREATE TABLE IF NOT EXISTS FENBEZA " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "URL TEXT DEFAULT NULL," +
                    "HOME_ROL INTEGER DEFAULT 0," + "ROL_ID INTEGER DEFAULT -1," + "" +
                    "ROL_NAME TEXT DEFAULT NULL," +
                    "MY_URL TEXT DEFAULT NULL," +
                    "OAUTH_URL TEXT DEFAULT NULL," +
                    "HAS_USER_DATA INTEGER DEFAULT 0," +
                    "MACHINE_ID TEXT DEFAULT NULL," +
                    "MACHINE_TOKEN TEXT DEFAULT NULL," +
                    "TOKEN TEXT DEFAULT NULL," +
                    "TOKEN_DURATION INTEGER," +
                    "TOKEN_CREATION_TIME INTEGER," +
                    "FIRST_NAME TEXT DEFAULT NULL," +
                    "LAST_NAME TEXT DEFAULT NULL," +
                    "EMAIL TEXT DEFAULT NULL," +
                    "COMPANY_ID TEXT DEFAULT NULL," +
                    "COMPANY_NAME TEXT DEFAULT NULL," +
                    "ACCOUNT_TYPE INTEGER DEFAULT 0," +
                    "GUID TEXT DEFAULT NULL" +
                    ");");
            // Order matters here: the seed insert below needs sqlite_sequence, which SQLite
            // creates along with the first AUTOINCREMENT table, and it is keyed by the name RAN.
            // With seq set to 100000, the first RAN insert gets _id 100001. Because the NOT EXISTS
            // guard skips the insert when RAN already has an entry, running this again never
            // resets a counter that is in use.
            database.execSQL("CREATE TABLE IF NOT EXISTS RAN " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "URL TEXT DEFAULT NULL," +
                    "NICKNAME TEXT DEFAULT NULL," +
                    "TOKEN TEXT DEFAULT NULL," +
                    "TOKEN_DURATION INTEGER," +
                    "TOKEN_CREATION_TIME INTEGER," +
                    "GUID TEXT DEFAULT NULL," +
                    "USER_NAME TEXT DEFAULT NULL," +
                    "SESSION_INACTIVITY_TIMEOUT INTEGER," +
                    "IS_MANAGED_BY_SYNC INTEGER DEFAULT 0," +
                    "IS_LOCAL_NAME INTEGER DEFAULT 0," +
                    "LICENSE_EXPIRATION_TIME INTEGER DEFAULT 0," +
                    "IS_HIDDEN_ACCOUNT INTEGER DEFAULT 0," +
                    "CONNECTOR_GUID TEXT DEFAULT NULL," +
                    "CREDENTIAL_TOKEN TEXT DEFAULT NULL," +
                    "ENDPOINT_TYPE INTEGER," +
                    "SESSION_ID TEXT DEFAULT NULL," +
                    "ACCESS_POINT_ID INTEGER DEFAULT 0" +
                    ");");
            // Endpoint ids are the rows' _id in both tables: connector rows count on from 100000 so no
            // connector endpoint takes an account's id.
            database.execSQL("INSERT INTO sqlite_sequence (name, seq) SELECT ?, ? WHERE NOT EXISTS (SELECT 1 FROM sqlite_sequence WHERE name = ?)", new Object[]{"RAN", 100000, "RAN"});
            // CONNECTOR_GUID is the key the connector row classes use to find, update and delete
            // rows. It is NOT NULL but not UNIQUE, so the schema itself does not prevent two rows
            // with the same GUID.
            database.execSQL("CREATE TABLE IF NOT EXISTS CONNECTORS" +
                    "(CONNECTOR_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "CONNECTOR_GUID TEXT NOT NULL," +
                    "CONNECTOR_TYPE INTEGER DEFAULT 0," +
                    "CONNECTOR_MANAGEMENT_TYPE INTEGER DEFAULT 0," +
                    "CONNECTOR_URL TEXT NOT NULL," +
                    "CONNECTOR_NAME TEXT DEFAULT NULL," +
                    "CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN TEXT DEFAULT NULL," +
                    "CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN TEXT DEFAULT NULL," +
                    "CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN TEXT DEFAULT NULL," +
                    "CONNECTOR_LAST_SUCCESSFUL_SESSION_ID TEXT DEFAULT NULL," +
                    "CONNECTOR_ADMIN_EMAIL TEXT DEFAULT NULL," +
                    "CONNECTOR_SUPPORT_ISSUE_TYPES BLOB," +
                    "CONNECTOR_VERSION TEXT DEFAULT NULL," +
                    "CONNECTOR_USER_EMAIL TEXT DEFAULT NULL);");
            // Allows one policy row per connector GUID. The ON DELETE CASCADE only takes effect
            // when foreign key enforcement is turned on for the connection.
            database.execSQL("CREATE TABLE IF NOT EXISTS POLICIES" +
                    "(CONNECTOR_GUID TEXT PRIMARY KEY, " +
                    "POLICY BLOB, " +
                    "AUTH_RETRIES_COUNT INTEGER DEFAULT 0, " +
                    "FOREIGN KEY(CONNECTOR_GUID) REFERENCES CONNECTORS(CONNECTOR_GUID) ON DELETE CASCADE " +
                    ");");
            // Marks the transaction to commit. It must be the last step inside the try, so that a
            // failure in any earlier statement leaves the transaction unmarked and it rolls back.
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * A null where clause deletes every row. DELETE does not reset sqlite_sequence, so new rows
     * keep counting from the highest _id ever used, and RAN stays above its 100000 seed.
     */
    public static void clearAll(final SQLiteDatabase database) {
        Preconditions.requireWritable(database);
        database.beginTransaction();
        try {
            database.delete("FENBEZA", null, null);
            database.delete("RAN", null, null);
            database.delete("CONNECTORS", null, null);
            database.delete("POLICIES", null, null);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }
}
