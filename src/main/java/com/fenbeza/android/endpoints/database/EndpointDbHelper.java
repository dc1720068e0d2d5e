package com.fenbeza.android.endpoints.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.utils.SQLiteDatabaseUtils;

public class EndpointDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ENDPOINTS";

    /**
     * Case 13 in onUpgrade brings a database up to this value. A new migration therefore needs
     * both a new case and a higher number here.
     */
    private static final int DATABASE_VERSION = 14;

    private final Context context;

    public EndpointDbHelper(Context context) {
        // The file name is DATABASE_NAME plus .db, which gives ENDPOINTS.db. The null factory
        // keeps the default Cursor type.
        super(context, DATABASE_NAME + ".db", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Step for stored version 10. Existing rows take the DEFAULTs, so ROL_ID reads -1 and HOME_ROL
     * 0 until updateFenbezaAccount writes them. MOBILE_URL is added here, but rebuildFenbezaTable
     * does not keep it.
     */
    private void addFenbezaProfileColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE FENBEZA ADD HOME_ROL INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE FENBEZA ADD ROL_ID INTEGER DEFAULT -1");
        db.execSQL("ALTER TABLE FENBEZA ADD ROL_NAME TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE FENBEZA ADD MY_URL TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE FENBEZA ADD MOBILE_URL TEXT DEFAULT NULL");
    }

    /**
     * Step for version 11. Existing accounts read HAS_USER_DATA as 0 until their next update.
     */
    private void addFenbezaUserDataColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE FENBEZA ADD HAS_USER_DATA INTEGER DEFAULT 0");
    }

    /**
     * Step for version 12. Rebuilding removes any column left out of the new definition, such as
     * MOBILE_URL, which ALTER TABLE ADD cannot do. The INSERT ... SELECT is positional, so its
     * select list must name the old columns in the new table's order. A listed column missing from
     * the old table makes the statement fail and aborts the upgrade.
     */
    private void rebuildFenbezaTable(SQLiteDatabase db) {
        final String OLD_TABLE_NAME = "FENBEZA" + "_old";
        // Renaming first frees the name FENBEZA, so the CREATE TABLE IF NOT EXISTS below makes the
        // new table instead of finding the old one.
        db.execSQL("ALTER TABLE FENBEZA RENAME TO " + OLD_TABLE_NAME);
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS FENBEZA (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT DEFAULT NULL,HOME_ROL INTEGER DEFAULT 0,ROL_ID INTEGER DEFAULT -1,ROL_NAME TEXT DEFAULT NULL,MY_URL TEXT DEFAULT NULL,HAS_USER_DATA INTEGER DEFAULT 0,MACHINE_ID TEXT DEFAULT NULL,MACHINE_TOKEN TEXT DEFAULT NULL,TOKEN TEXT DEFAULT NULL,TOKEN_DURATION INTEGER,TOKEN_CREATION_TIME INTEGER,FIRST_NAME TEXT DEFAULT NULL,LAST_NAME TEXT DEFAULT NULL,EMAIL TEXT DEFAULT NULL,COMPANY_ID TEXT DEFAULT NULL,COMPANY_NAME TEXT DEFAULT NULL,ACCOUNT_TYPE INTEGER DEFAULT 0);");
        // Copying _id keeps the row ids, so the dbId values that updateFenbezaAccount matches stay
        // valid.
        db.execSQL("INSERT INTO FENBEZA SELECT _id, URL, HOME_ROL, ROL_ID, ROL_NAME, MY_URL, HAS_USER_DATA, MACHINE_ID, MACHINE_TOKEN, TOKEN, TOKEN_DURATION, TOKEN_CREATION_TIME, FIRST_NAME, LAST_NAME, EMAIL, COMPANY_ID, COMPANY_NAME, ACCOUNT_TYPE FROM "
            + OLD_TABLE_NAME);
        db.execSQL("DROP TABLE " + OLD_TABLE_NAME);
    }

    /**
     * Step for version 13, which runs last. Each addColumn call gets the table, the full CREATE
     * statement including the new column, the column's name and type, and a null default. The
     * second statement already contains GUID, so the GUID call comes first.
     * EndpointDao.updateFenbezaAccount writes both GUID and OAUTH_URL.
     */
    private void recreateFenbezaTableWithGuid(SQLiteDatabase db) {
        String table = "FENBEZA";
        String newTableStmt = "CREATE TABLE IF NOT EXISTS FENBEZA (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT DEFAULT NULL, HOME_ROL INTEGER DEFAULT 0, ROL_ID INTEGER DEFAULT -1, ROL_NAME TEXT DEFAULT NULL, MY_URL TEXT DEFAULT NULL, HAS_USER_DATA INTEGER DEFAULT 0, MACHINE_ID TEXT DEFAULT NULL, MACHINE_TOKEN TEXT DEFAULT NULL, TOKEN TEXT DEFAULT NULL, TOKEN_DURATION INTEGER, TOKEN_CREATION_TIME INTEGER, FIRST_NAME TEXT DEFAULT NULL, LAST_NAME TEXT DEFAULT NULL, EMAIL TEXT DEFAULT NULL, COMPANY_ID TEXT DEFAULT NULL, COMPANY_NAME TEXT DEFAULT NULL, ACCOUNT_TYPE INTEGER DEFAULT 0, GUID TEXT DEFAULT NULL);";


        SQLiteDatabaseUtils.addColumn(db, table, newTableStmt, "GUID", "TEXT", null);

        // add OAUTH_URL column
        newTableStmt = "CREATE TABLE IF NOT EXISTS FENBEZA (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT DEFAULT NULL, HOME_ROL INTEGER DEFAULT 0 ,ROL_ID INTEGER DEFAULT -1, ROL_NAME TEXT DEFAULT NULL, MY_URL TEXT DEFAULT NULL, OAUTH_URL TEXT DEFAULT NULL, HAS_USER_DATA INTEGER DEFAULT 0, MACHINE_ID TEXT DEFAULT NULL, MACHINE_TOKEN TEXT DEFAULT NULL, TOKEN TEXT DEFAULT NULL, TOKEN_DURATION INTEGER, TOKEN_CREATION_TIME INTEGER, FIRST_NAME TEXT DEFAULT NULL, LAST_NAME TEXT DEFAULT NULL, EMAIL TEXT DEFAULT NULL, COMPANY_ID TEXT DEFAULT NULL, COMPANY_NAME TEXT DEFAULT NULL, ACCOUNT_TYPE INTEGER DEFAULT 0, GUID TEXT DEFAULT NULL);";

        SQLiteDatabaseUtils.addColumn(db, table, newTableStmt, "OAUTH_URL", "TEXT", null);
    }

    /**
     * Step for version 1. String.format yields ALTER TABLE RAN ADD NICKNAME TEXT, and existing
     * rows read NULL.
     */
    private void addRanNicknameColumn(SQLiteDatabase db) {
        db.execSQL(String.format("ALTER TABLE %s ADD %s TEXT", "RAN", "NICKNAME"));
    }

    /**
     * Step for version 2, using the same pattern to add MACHINE_ID to FENBEZA.
     */
    private void addFenbezaMachineIdColumn(SQLiteDatabase db) {
        db.execSQL(String.format("ALTER TABLE %s ADD %s TEXT", "FENBEZA", "MACHINE_ID"));
    }

    /**
     * SQLite's ALTER TABLE adds one column per statement, hence one call each. Existing rows get
     * NULL or the DEFAULT, for example ROL_ID -1 in addFenbezaProfileColumns.
     */
    private void addConnectorTokenColumns(SQLiteDatabase db) {
        // Step for version 3. RAN gains the session columns that updateRanEndpoint fills from a
        // ConnectorSession.
        db.execSQL("ALTER TABLE RAN ADD TOKEN TEXT");
        db.execSQL("ALTER TABLE RAN ADD TOKEN_DURATION INTEGER");
        db.execSQL("ALTER TABLE RAN ADD TOKEN_CREATION_TIME INTEGER");
        db.execSQL("ALTER TABLE RAN ADD USER_NAME TEXT");
        db.execSQL("ALTER TABLE RAN ADD SESSION_INACTIVITY_TIMEOUT INTEGER");
        db.execSQL("ALTER TABLE RAN ADD IS_MANAGED_BY_SYNC INTEGER");

        // FENBEZA gains the token and user columns that updateFenbezaAccount fills from a
        // FenbezaSession. Existing rows read NULL in each until that happens.
        db.execSQL("ALTER TABLE FENBEZA ADD TOKEN TEXT");
        db.execSQL("ALTER TABLE FENBEZA ADD TOKEN_DURATION INTEGER");
        db.execSQL("ALTER TABLE FENBEZA ADD TOKEN_CREATION_TIME INTEGER");
        db.execSQL("ALTER TABLE FENBEZA ADD ACCOUNT_TYPE INTEGER");
        db.execSQL("ALTER TABLE FENBEZA ADD FIRST_NAME TEXT");
        db.execSQL("ALTER TABLE FENBEZA ADD LAST_NAME TEXT");
        db.execSQL("ALTER TABLE FENBEZA ADD EMAIL TEXT");
        db.execSQL("ALTER TABLE FENBEZA ADD COMPANY_ID TEXT");
        db.execSQL("ALTER TABLE FENBEZA ADD COMPANY_NAME TEXT");
    }

    /**
     * Step for version 4. updateRanEndpoint later writes 0 into this column on every update.
     */
    private void addRanLicenseExpirationColumn(SQLiteDatabase db) {
        db.execSQL(String.format("ALTER TABLE %s ADD %s INTEGER", "RAN", "LICENSE_EXPIRATION_TIME"));
    }

    /**
     * Step for version 5. The five RAN columns are added first, and the RAN statement below lists
     * them. Existing rows read ENDPOINT_TYPE as 1 and IS_HIDDEN_ACCOUNT as 0.
     */
    private void addConnectorTables(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE RAN ADD CREDENTIAL_TOKEN TEXT");
        db.execSQL("ALTER TABLE RAN ADD ENDPOINT_TYPE INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE RAN ADD IS_HIDDEN_ACCOUNT INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE RAN ADD GUID TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE RAN ADD CONNECTOR_GUID TEXT DEFAULT NULL");

        // CONNECTOR_GUID is the key that queryEndpointsWithConnectors joins on and that POLICIES
        // later references. Both it and CONNECTOR_URL are NOT NULL, so an insert that lacks either
        // one fails.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS CONNECTORS (CONNECTOR_ID INTEGER PRIMARY KEY AUTOINCREMENT, CONNECTOR_GUID TEXT NOT NULL, CONNECTOR_URL TEXT NOT NULL, CONNECTOR_NAME TEXT DEFAULT NULL);");
        // Recreate the tables without the stored login credentials
        SQLiteDatabaseUtils.recreateTableWithoutColumns(db, "CREATE TABLE IF NOT EXISTS FENBEZA (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "URL TEXT DEFAULT NULL," +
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
                "ACCOUNT_TYPE INTEGER DEFAULT 0);", "FENBEZA", new String[]{"LOGIN"});

        // This RAN statement has no IS_LOCAL_NAME column. The next step, addRanLocalNameColumn,
        // adds it.
        SQLiteDatabaseUtils.recreateTableWithoutColumns(db, "CREATE TABLE IF NOT EXISTS RAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "URL TEXT DEFAULT NULL," +
                "NICKNAME TEXT DEFAULT ''," +
                "TOKEN TEXT DEFAULT ''," +
                "TOKEN_DURATION INTEGER," +
                "TOKEN_CREATION_TIME INTEGER," +
                "GUID TEXT DEFAULT NULL," +
                "USER_NAME TEXT DEFAULT ''," +
                "SESSION_INACTIVITY_TIMEOUT INTEGER," +
                "IS_MANAGED_BY_SYNC INTEGER DEFAULT 0," +
                "LICENSE_EXPIRATION_TIME INTEGER DEFAULT 0," +
                "IS_HIDDEN_ACCOUNT INTEGER DEFAULT 0," +
                "CONNECTOR_GUID TEXT DEFAULT NULL," +
                "CREDENTIAL_TOKEN TEXT DEFAULT ''," +
                "ENDPOINT_TYPE INTEGER);", "RAN", new String[]{"LOGIN", "PASSWORD"});
    }

    /**
     * Step for version 6. Existing rows read NULL, and rebuildRanTable then copies that NULL as is
     * instead of applying its new DEFAULT 0.
     */
    private void addRanLocalNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE RAN ADD IS_LOCAL_NAME INTEGER");
    }

    /**
     * Same rename, create, copy and drop pattern as for FENBEZA, and the copy is again
     * positional. It reads IS_LOCAL_NAME, so it must run after addRanLocalNameColumn. It also
     * creates POLICIES and the CONNECTORS columns that encryptStoredTokens and encryptPolicies
     * read.
     */
    private void rebuildRanTable(SQLiteDatabase db) {
        final String OLD_TABLE_NAME = "RAN" + "_old";
        // Renaming first frees the name RAN, so the IF NOT EXISTS create below makes the new
        // table.
        db.execSQL("ALTER TABLE RAN RENAME TO " + OLD_TABLE_NAME);
        db.execSQL("CREATE TABLE IF NOT EXISTS RAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT DEFAULT NULL,NICKNAME TEXT DEFAULT NULL,TOKEN TEXT DEFAULT NULL,TOKEN_DURATION INTEGER,TOKEN_CREATION_TIME INTEGER,GUID TEXT DEFAULT NULL,USER_NAME TEXT DEFAULT NULL,SESSION_INACTIVITY_TIMEOUT INTEGER,IS_MANAGED_BY_SYNC INTEGER DEFAULT 0,IS_LOCAL_NAME INTEGER DEFAULT 0,LICENSE_EXPIRATION_TIME INTEGER DEFAULT 0,IS_HIDDEN_ACCOUNT INTEGER DEFAULT 0,CONNECTOR_GUID TEXT DEFAULT NULL,CREDENTIAL_TOKEN TEXT DEFAULT NULL,ENDPOINT_TYPE INTEGER);");
        // Copying _id keeps the row ids that updateRanEndpoint matches against dbId.
        db.execSQL("INSERT INTO RAN SELECT _id, URL, NICKNAME,TOKEN, TOKEN_DURATION, TOKEN_CREATION_TIME, GUID, USER_NAME, SESSION_INACTIVITY_TIMEOUT, IS_MANAGED_BY_SYNC,IS_LOCAL_NAME, LICENSE_EXPIRATION_TIME, IS_HIDDEN_ACCOUNT, CONNECTOR_GUID, CREDENTIAL_TOKEN, ENDPOINT_TYPE FROM "
                + OLD_TABLE_NAME);
        db.execSQL("DROP TABLE " + OLD_TABLE_NAME);
        // POLICIES holds one row per connector GUID. The cascade removes a connector's policy
        // along with it only when SQLite foreign keys are switched on for the connection.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS POLICIES (CONNECTOR_GUID TEXT PRIMARY KEY, POLICY BLOB, AUTH_RETRIES_COUNT INTEGER DEFAULT 0, foreign key(CONNECTOR_GUID) references CONNECTORS(CONNECTOR_GUID) on delete cascade );");
        // Existing CONNECTORS rows take these DEFAULTs, for example CONNECTOR_TYPE 2 and
        // CONNECTOR_MANAGEMENT_TYPE 0.
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_TYPE INTEGER DEFAULT 2");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_MANAGEMENT_TYPE INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_LAST_SUCCESSFUL_SESSION_ID TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_ADMIN_EMAIL TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_SUPPORT_ISSUE_TYPES BLOB");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_VERSION TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE CONNECTORS ADD CONNECTOR_USER_EMAIL TEXT DEFAULT NULL");
        // These two columns are added after the rebuild, so they sit at the end of RAN.
        // updateRanEndpoint writes SESSION_ID from the access token and ACCESS_POINT_ID from
        // getSyncToken.
        db.execSQL("ALTER TABLE RAN ADD SESSION_ID TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE RAN ADD ACCESS_POINT_ID INTEGER DEFAULT 0");
    }

    /**
     * Step for version 8, which reads each stored token, passes it through encrypt and writes the
     * result back to the same row. The FENBEZA token uses the encrypter chosen by the account URL.
     * Each connector's three tokens use the encrypter chosen by its CONNECTOR_URL, and so do TOKEN
     * and CREDENTIAL_TOKEN of the RAN rows linked to that connector. RAN rows whose CONNECTOR_GUID
     * matches no connector are not rewritten.
     */
    private void encryptStoredTokens(SQLiteDatabase db) {
        ObfuscatorFactory obfuscatorFactory = new ObfuscatorFactory(context);
        // Fenbeza account
        Cursor cursor = db.rawQuery("SELECT _id, URL, TOKEN FROM FENBEZA", null);
        // Only the first FENBEZA row returned is rewritten.
        if (cursor.moveToFirst()) {
            String endpointUrl = cursor.getString(cursor.getColumnIndex("URL"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String token = cursor.getString(cursor.getColumnIndex("TOKEN"));
            String encryptedToken = obfuscatorFactory.getObfuscator(endpointUrl).encrypt(token);
            ContentValues contentValues = new ContentValues();
            contentValues.put("TOKEN", encryptedToken);
            db.update("FENBEZA", contentValues, "_id=?", new String[]{String.valueOf(id)});
        }
        cursor.close();

        // Connectors and their RAN endpoints
        cursor = db.rawQuery("SELECT CONNECTOR_GUID, CONNECTOR_URL, CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN, CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN, CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN FROM CONNECTORS", null);

        // On a fresh cursor, moveToNext lands on the first row, so the loop visits every connector
        // and does nothing when the table is empty.
        while (cursor.moveToNext()) {
            String connectorUrl = cursor.getString(cursor.getColumnIndex("CONNECTOR_URL"));
            String connectorGuid = cursor.getString(cursor.getColumnIndex("CONNECTOR_GUID"));
            String encryptedSessionToken = cursor.getString(cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN"));
            String encryptedAuthToken = cursor.getString(cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN"));
            String encryptedApToken = cursor.getString(cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN"));
            Obfuscator connectorObfuscator = obfuscatorFactory.getObfuscator(connectorUrl);
            String sessionToken = connectorObfuscator.encrypt(encryptedSessionToken);
            String authToken = connectorObfuscator.encrypt(encryptedAuthToken);
            String apToken = connectorObfuscator.encrypt(encryptedApToken);
            ContentValues contentValues = new ContentValues();
            contentValues.put("CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN", sessionToken);
            contentValues.put("CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN", authToken);
            contentValues.put("CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN", apToken);
            db.update("CONNECTORS", contentValues,
                "CONNECTOR_GUID=?", new String[]{connectorGuid});

            // The connector and its endpoints go through the same encrypter, the one chosen by
            // that connector's URL.
            Cursor connectorCursor = db.rawQuery("SELECT GUID, TOKEN, CREDENTIAL_TOKEN FROM RAN WHERE CONNECTOR_GUID = ?",
                new String[]{String.valueOf(connectorGuid)});
            while (connectorCursor.moveToNext()) {
                String ranEndpointGuid = connectorCursor.getString(connectorCursor.getColumnIndex("GUID"));
                String encryptedToken = connectorCursor.getString(connectorCursor.getColumnIndex("TOKEN"));
                String encryptedCredentialToken = connectorCursor.getString(connectorCursor.getColumnIndex("CREDENTIAL_TOKEN"));
                String token = connectorObfuscator.encrypt(encryptedToken);
                String credentialToken = connectorObfuscator.encrypt(encryptedCredentialToken);
                ContentValues ranValues = new ContentValues();
                ranValues.put("TOKEN", token);
                ranValues.put("CREDENTIAL_TOKEN", credentialToken);
                // The update matches on GUID, not _id, so every RAN row that shares this GUID
                // receives these values.
                db.update("RAN", ranValues, "GUID=?",
                    new String[]{ranEndpointGuid});
            }
            connectorCursor.close();
        }
        cursor.close();
    }

    /**
     * Step for version 9. Unlike encryptStoredTokens, it picks the encrypter by CONNECTOR_GUID,
     * not by a URL. Column indexes are looked up once before the loop, and POLICY is read and
     * written as a byte array.
     */
    private void encryptPolicies(SQLiteDatabase db) {
        // Policies
        Cursor cursor = db.rawQuery("SELECT CONNECTOR_GUID, POLICY  FROM POLICIES", null);
        int connector_guid_column_index = cursor.getColumnIndex("CONNECTOR_GUID");
        int polictyColumnIndex = cursor.getColumnIndex("POLICY");

        while (cursor.moveToNext()) {
            String connectorGuid = cursor.getString(connector_guid_column_index);
            byte[] policy = cursor.getBlob(polictyColumnIndex);
            Obfuscator connectorObfuscator = new ObfuscatorFactory(context).getObfuscator(connectorGuid);
            ContentValues values = new ContentValues();
            byte[] encryptedPolicy = connectorObfuscator.encrypt(policy);
            values.put("POLICY", encryptedPolicy);
            // CONNECTOR_GUID is the primary key of POLICIES, so each update touches only the row
            // just read.
            db.update("POLICIES", values, "CONNECTOR_GUID=?", new String[]{connectorGuid});
        }
        cursor.close();
    }

    /**
     * Runs only when no database file exists yet. It builds the current schema directly, so none
     * of the upgrade steps run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseSchema.createTables(db);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the stored version is below
     * DATABASE_VERSION. It records the new version only if this returns normally, so an exception
     * rolls back every step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no break, so execution starts at the stored version's case and falls through
        // every later one. For example, a stored version 11 runs addFenbezaUserDataColumn,
        // rebuildFenbezaTable and recreateFenbezaTableWithGuid, ending at 14. A version with no
        // matching case runs nothing.
        switch (oldVersion) {
            case 1:
                addRanNicknameColumn(db);
            case 2:
                addFenbezaMachineIdColumn(db);
            case 3:
                addConnectorTokenColumns(db);
            case 4:
                addRanLicenseExpirationColumn(db);
            case 5:
                addConnectorTables(db);
            case 6:
                addRanLocalNameColumn(db);
            case 7:
                rebuildRanTable(db);
            case 8:
                encryptStoredTokens(db);
            case 9:
                encryptPolicies(db);
            case 10:
                addFenbezaProfileColumns(db);
            case 11:
                addFenbezaUserDataColumn(db);
            case 12:
                rebuildFenbezaTable(db);
            case 13:
                recreateFenbezaTableWithGuid(db);
        }
    }
}
