/*
 * Loads the storage endpoints for one numeric endpoint id, together with rows that have no
 * endpoint id, and rebuilds each one as a StorageEndpoint. For every row it runs three more
 * queries on a readable database from the given VfsDatabase: the endpoint's URLs, its auth data
 * for the company id and name, and its search endpoints. The result is a new list that is empty
 * when no row matches. No ORDER BY is set, so rows come back in whatever order SQLite returns
 * them.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.VfsStorageEndpointAuthInfo;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo;
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint;

import java.util.ArrayList;
import java.util.List;

public class StorageEndpointQuery extends CursorQuery<List<StorageEndpoint>> {

    /**
     * Used only inside read, to open the database for the nested per-row lookups.
     */
    private final VfsDatabase databaseProvider;
    private final int endpointId;

    public StorageEndpointQuery(int endpointId, VfsDatabase databaseProvider) {
        super();
        this.endpointId = endpointId;
        this.databaseProvider = databaseProvider;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The single argument fills the placeholder that follows the IS NULL test in getSelection.
        return new String[] {String.valueOf(endpointId)};
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
            "STORAGE_ENDPOINT_ID",
            "NAME",
            "DESCRIPTION",
            "IS_ACTIVE",
            "IS_STORAGE_AUTH_REQUIRED",
            "USER_PASSWORD_STATUS",
            "SUPPORTS_WOPI",
            "WOPI_HOST_URL",
            "SESSION_TOKEN",
            "PROTOCOL_VERSION",
        };
    }

    @Override
    protected List<StorageEndpoint> read(Cursor cursor) {
        final List<StorageEndpoint> list = new ArrayList<>();
        final int storageEndpointIdIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_ID");
        final int nameIndex = cursor.getColumnIndex("NAME");
        final int descriptionIndex = cursor.getColumnIndex("DESCRIPTION");
        final int isActiveIndex = cursor.getColumnIndex("IS_ACTIVE");
        final int isStorageAuthRequiredIndex = cursor.getColumnIndex("IS_STORAGE_AUTH_REQUIRED");
        final int userStoragePasswordStatusIndex = cursor.getColumnIndex("USER_PASSWORD_STATUS");
        final int supporstWopiIndex = cursor.getColumnIndex("SUPPORTS_WOPI");
        final int wxpiHostUrlIndex = cursor.getColumnIndex("WOPI_HOST_URL");
        final int sessionTokenIndex = cursor.getColumnIndex("SESSION_TOKEN");
        final int protocolVersionIndex = cursor.getColumnIndex("PROTOCOL_VERSION");
        while (cursor.moveToNext()) {
            final String storageEndpointId = cursor.getString(storageEndpointIdIndex);
            final String name = cursor.getString(nameIndex);
            final String description = cursor.getString(descriptionIndex);
            // Flags are stored as integers and any non-zero value counts as true, so 1 gives true
            // and 0 gives false.
            final boolean isActive = cursor.getInt(isActiveIndex) != 0;
            final boolean isStorageAuthRequired = cursor.getInt(isStorageAuthRequiredIndex) != 0;
            final boolean supportsWopi = cursor.getInt(supporstWopiIndex) != 0;
            final String wopiHostUrl = cursor.getString(wxpiHostUrlIndex);
            final String sessionToken = cursor.getString(sessionTokenIndex);
            final int protocolVersion = cursor.getInt(protocolVersionIndex);

            // Every row triggers three more queries (URLs, auth data, search endpoints) on this
            // database while the outer cursor is still open.
            final SQLiteDatabase db = databaseProvider.getReadableDatabase();
            final List<String> urls = new StorageEndpointUrlQuery(storageEndpointId).select(db);

            StorageEndpointCompanyInfo companyInfo;
            final VfsStorageEndpointAuthInfo auth = new StorageEndpointAuthQuery(storageEndpointId).select(db);
            // When there is no auth row, the company info falls back to an empty id and name
            // rather than null, so every endpoint gets a non-null StorageEndpointCompanyInfo.
            if (auth != null) {
                companyInfo = new StorageEndpointCompanyInfo(auth.getCompanyId(), auth.getCompanyName());
            } else {
                companyInfo = new StorageEndpointCompanyInfo("", "");
            }

            // The stored integer is turned back into the enum with fromId, matching the getId
            // value that StorageEndpointInsert and StorageEndpointUpdate write.
            final StorageEndpoint.UserStoragePasswordStatus userStoragePasswordStatus =
                StorageEndpoint.UserStoragePasswordStatus.Companion.fromId(cursor.getInt(userStoragePasswordStatusIndex));
            // This table holds no auth entries, so each endpoint is built with an empty list here.
            final ArrayList<Object> authList = new ArrayList<>();

            final List<StorageEndpointSearchEndpoint> searchEndpoints =
                new ArrayList<>(new SearchEndpointsQuery(storageEndpointId, db).select(db));
            final StorageEndpoint storageEndpoint = new StorageEndpoint(
                storageEndpointId,
                name,
                description,
                isActive,
                isStorageAuthRequired,
                urls,
                authList,
                companyInfo,
                userStoragePasswordStatus,
                supportsWopi,
                wopiHostUrl,
                sessionToken,
                searchEndpoints,
                protocolVersion);
            list.add(storageEndpoint);
        }
        return list;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS";
    }

    @Override
    protected String getSelection() {
        // Matches rows with no endpoint id as well as rows for this one; for id 5, rows whose
        // ENDPOINT_ID is NULL or 5 are returned.
        return "ENDPOINT_ID" + " IS NULL OR " + "ENDPOINT_ID" + "=?";
    }
}
