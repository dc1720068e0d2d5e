/*
 * Loads every sync point together with its root folder, storage endpoint, endpoint auth data,
 * policy and root sync setting. All of this comes from one joined query, and each result row is
 * turned into a VfsFenbezaAccessPoint. Each joined column gets a table-prefixed alias in
 * getColumns, and the private builders read the row only through those aliases. The builders all
 * work on the cursor's current position, while parseCursor moves the cursor row by row. The id and
 * mapping queries wrap this class and reuse everything except the WHERE clause.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.auth.sva.StorageEndpointToken;
import com.fenbeza.android.policy.PolicyCursorMapper;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsStorageEndpointAuthInfo;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.WopiData;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class AccessPointListQuery extends SelectRequest<List<VfsAccessPoint>> {
    /**
     * This serializer is used only to decode the JSON stored in F_DAS_SCAN_RESULT.
     */
    private final Serializer serializer;

    public AccessPointListQuery(final Serializer serializer) {
        this.serializer = serializer;
    }

    /**
     * Builds the sync point's root folder from the F_ columns of the same row. Its location is the
     * Fenbeza root path with an empty folder name, so it stands for the top of the sync point
     * rather than a named child.
     */
    @NonNull
    private VfsFenbezaFolder buildFenbezaFolder(Cursor cursor) {
        int endpointId = cursor.getInt(cursor.getColumnIndex("S_ENDPOINT_ID"));
        long syncPointId = cursor.getLong(cursor.getColumnIndex("S_SYNCPOINT_ID"));
        String syncPointName = cursor.getString(cursor.getColumnIndex("S_SYNCPOINT_NAME"));
        String mappingString = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath);
        String rootFolderName = "";
        // Flags are stored as integers, and any nonzero value counts as true.
        boolean favorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        long folderId = cursor.getLong(cursor.getColumnIndex("F_FOLDER_ID"));
        final boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;
        final VfsItemSynchronizationSettings synchronizationSettings = buildSynchronizationSettings(cursor);
        FileFolderLocation syncRoot = new FileFolderLocation(endpointId, syncPointId,
                syncPointName, mappingString, rootFolderName);
        final VfsSyncItem vfsSyncItem = new VfsSyncItem(favorite, false, synchronizationSettings, isContentKnown, false);
        DasScanResult dasScanResult = null;
        // The scan result is decoded only when the column is non-null. A null value, or a missing
        // folder row in the LEFT JOIN, leaves it null.
        final String serializedDasScanResult = cursor.getString(cursor.getColumnIndex("F_DAS_SCAN_RESULT"));
        if (serializedDasScanResult != null) {
            dasScanResult = serializer.fromJson(serializedDasScanResult, DasScanResult.class);
        }
        // The folder id comes from F_FOLDER_ID, the joined folder row, rather than from
        // S_ROOT_FOLDER_ID.
        return new VfsFenbezaFolder(syncRoot, false, folderId, null, null, vfsSyncItem, dasScanResult);
    }

    /**
     * Builds the endpoint auth info from the SE_ and SEAUTH_ columns of the current row.
     */
    @NonNull
    private VfsStorageEndpointAuthInfo buildStorageEndpointAuthInfo(Cursor cursor) {
        boolean isStorageAuthRequired = cursor.getInt(cursor.getColumnIndex("SE_IS_STORAGE_AUTH_REQUIRED")) != 0;
        final StorageEndpoint.UserStoragePasswordStatus passwordStatus = StorageEndpoint.UserStoragePasswordStatus.Companion.fromId(
                cursor.getInt(cursor.getColumnIndex("SE_USER_PASSWORD_STATUS")));

        final String storageEndpointCompanyId = cursor.getString(cursor.getColumnIndex("SEAUTH_STORAGE_ENDPOINT_COMPANY_ID"));
        final String storageEndpointCompanyName = cursor.getString(cursor.getColumnIndex("SEAUTH_STORAGE_ENDPOINT_COMPANY_NAME"));
        final String endpointToken = cursor.getString(cursor.getColumnIndex("SEAUTH_STORAGE_ENDPOINT_TOKEN"));
        final String accessToken = cursor.getString(cursor.getColumnIndex("SEAUTH_ACCESS_TOKEN"));
        final long accessTokenValidTime = cursor.getLong(cursor.getColumnIndex("SEAUTH_ACCESS_TOKEN_VALID_TIME"));
        final String refreshToken = cursor.getString(cursor.getColumnIndex("SEAUTH_REFRESH_TOKEN"));
        final long refreshTokenValidTime = cursor.getLong(cursor.getColumnIndex("SEAUTH_REFRESH_TOKEN_VALID_TIME"));

        // Null token strings are replaced with empty strings before they reach
        // StorageEndpointToken. The company id and company name are passed on as they are and may
        // be null.
        final StorageEndpointToken storageEndpointToken = new StorageEndpointToken(accessToken == null ? "" : accessToken, accessTokenValidTime,
                refreshToken == null ? "" : refreshToken, refreshTokenValidTime, endpointToken == null ? "" : endpointToken);

        return new VfsStorageEndpointAuthInfo(isStorageAuthRequired, passwordStatus, storageEndpointCompanyId,
                storageEndpointCompanyName, storageEndpointToken);
    }

    /**
     * Returns null when SYNC_SYNCHRONIZATION_CONDITION is NULL, which happens when the SYNC join
     * found no root entry. Otherwise the stored condition code is wrapped with the fixed arguments
     * true, null, true.
     */
    @Nullable
    private VfsItemSynchronizationSettings buildSynchronizationSettings(final Cursor cursor) {
        VfsItemSynchronizationSettings synchronizationSettings = null;
        if (!cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
            VfsItemSynchronizationSettings.SynchronizationCondition synchronizationCondition =
                VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                        cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
            synchronizationSettings = new VfsItemSynchronizationSettings(synchronizationCondition, true, null, true);
        }
        return synchronizationSettings;
    }

    /**
     * Reads every field of one access point from the current cursor row. It also calls the folder,
     * auth and policy builders on that same row. It never moves the cursor, so parseCursor
     * controls the iteration.
     */
    @NonNull
    private VfsFenbezaAccessPoint buildFenbezaAccessPoint(final Cursor cursor) {
        final int endpointId = cursor.getInt(cursor.getColumnIndex("S_ENDPOINT_ID"));
        final long syncPointId = cursor.getLong(cursor.getColumnIndex("S_SYNCPOINT_ID"));
        final String name = cursor.getString(cursor.getColumnIndex("S_SYNCPOINT_NAME"));
        final long syncPointCreationDate = cursor.getLong(cursor.getColumnIndex("S_SYNCPOINT_CREATE_DATE"));
        // The raw code is converted with AccessPermission.get only. It is not passed through
        // getPermissionForFenbezaAccessPoint, as AccessPermissionQuery does.
        final AccessPermission permission =
                AccessPermission.get(cursor.getInt(cursor.getColumnIndex("S_SYNCPOINT_PERMISSION")));
        final VfsFenbezaFolder mainFolder = buildFenbezaFolder(cursor);
        final VfsStorageEndpointAuthInfo storageEndpointAuthInfo = buildStorageEndpointAuthInfo(cursor);
        final boolean shared = cursor.getInt(cursor.getColumnIndex("S_SHARED")) != 0;
        final boolean followed = cursor.getInt(cursor.getColumnIndex("S_FOLLOWED")) != 0;
        final String mapping = cursor.getString(cursor.getColumnIndex("S_MAPPING"));
        final long lastCheck = cursor.getLong(cursor.getColumnIndex("S_CHECK_TIME"));
        final VfsAccessPoint.StorageType storageType = VfsAccessPoint.StorageType.Companion.fromId(cursor.getInt(cursor.getColumnIndex("S_STORAGE_TYPE")));
        final String storageEndpointId = cursor.getString(cursor.getColumnIndex("S_STORAGE_ENDPOINT_ID"));
        final String syncPointOwnerEmail = cursor.getString(cursor.getColumnIndex("S_OWNER_EMAIL"));
        final String syncPointOwnerFirstName = cursor.getString(cursor.getColumnIndex("S_OWNER_FIRST_NAME"));
        final String syncPointOwnerSecondName = cursor.getString(cursor.getColumnIndex("S_OWNER_SECOND_NAME"));
        final boolean notifyAboutResharing = cursor.getInt(cursor.getColumnIndex("S_NOTIFY_ABOUT_RESHARING")) != 0;
        // This value is later used as an ordinal index into ResharingPermission.values(). A stored
        // value outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        final int resharingPermission = cursor.getInt(cursor.getColumnIndex("S_RESHARING_PERMISSION"));
        final boolean supportsWopi = cursor.getInt(cursor.getColumnIndex("SE_SUPPORTS_WOPI")) != 0;
        final String wopiHostUrl = cursor.getString(cursor.getColumnIndex("SE_WOPI_HOST_URL"));
        final String sessionToken = cursor.getString(cursor.getColumnIndex("SE_SESSION_TOKEN"));
        final int protocolVersion = cursor.getInt(cursor.getColumnIndex("SE_PROTOCOL_VERSION"));

        final FenbezaPermissionInfo fenbezaPermissionInfo = new FenbezaPermissionInfo(syncPointOwnerEmail,
                syncPointOwnerFirstName, syncPointOwnerSecondName, permission);
        // The policy is read from the columns that getColumns adds through
        // PolicyCursorMapper.getPolicyColumns.
        FenbezaAccessPointPolicy policy = PolicyCursorMapper.readPolicy(cursor);
        // The access point's folder id is taken from the built main folder, so it equals
        // F_FOLDER_ID.
        return new VfsFenbezaAccessPoint(endpointId, syncPointId, name, mainFolder.getFolderId(),
                shared, followed, storageEndpointId, storageEndpointAuthInfo, mainFolder, mapping, lastCheck, storageType,
                fenbezaPermissionInfo, syncPointCreationDate, policy, notifyAboutResharing, ResharingPermission.values()[resharingPermission], new WopiData(supportsWopi,
                wopiHostUrl), sessionToken, protocolVersion);
    }

    /**
     * Every join is LEFT, so a sync point appears even when its folder, endpoint, auth, policy or
     * sync rows are missing; their columns then come back NULL. The SYNC join keys off F_ columns,
     * so without a root folder row there is no sync setting either. That join is limited to the
     * entry whose virtual path is the Fenbeza root and whose name is empty, which is the sync
     * point root itself.
     */
    @NonNull
    @Override
    protected String getTableName() {
        return "SYNCPOINTS AS S LEFT JOIN FOLDERS AS F ON (S_ENDPOINT_ID=F_ENDPOINT_ID AND S_SYNCPOINT_ID=F_SYNCPOINT_ID AND S_ROOT_FOLDER_ID=F_FOLDER_ID)" +
            "LEFT JOIN STORAGE_ENDPOINTS AS SE ON (S_STORAGE_ENDPOINT_ID=SE_STORAGE_ENDPOINT_ID)" +
            "LEFT JOIN STORAGE_ENDPOINT_AUTH_DATA AS SEAUTH ON (SE_STORAGE_ENDPOINT_ID=SEAUTH_STORAGE_ENDPOINT_ID)" +
            "LEFT JOIN SYNCPOINT_POLICIES AS SP ON (S_ENDPOINT_ID=SP_ENDPOINT_ID AND S_SYNCPOINT_ID=SP_SYNCPOINT_ID)" +
            "LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID " +
            "AND SYNC_VIRTUAL_PATH= '" + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath) + "' AND SYNC_NAME= '' )";
    }

    @NonNull
    @Override
    protected String[] getColumns() {
        // Policy columns come first, followed by the aliased table columns. Each builder looks
        // columns up by these alias names, so renaming an alias here needs the same change where
        // it is read.
        return ListUtils.concatArrays(
            PolicyCursorMapper.getPolicyColumns(),
            new String[]{
                "S.ENDPOINT_ID AS S_ENDPOINT_ID",
                "S.SYNCPOINT_ID AS S_SYNCPOINT_ID", "S.SYNCPOINT_NAME AS S_SYNCPOINT_NAME", "S.SYNCPOINT_PERMISSION AS S_SYNCPOINT_PERMISSION",
            "S.SYNCPOINT_CREATE_DATE_FIELD AS S_SYNCPOINT_CREATE_DATE",
            "S.ROOT_FOLDER_ID AS S_ROOT_FOLDER_ID", "S.SHARED AS S_SHARED", "S.NOTIFY_ABOUT_RESHARING AS S_NOTIFY_ABOUT_RESHARING", "S.RESHARING_PERMISSION AS S_RESHARING_PERMISSION",
            "S.IS_FOLLOWED AS S_FOLLOWED", "S.MAPPING AS S_MAPPING", "S.CHECK_TIME AS S_CHECK_TIME",
            "S.STORAGE_TYPE AS S_STORAGE_TYPE", "S.STORAGE_ENDPOINT_ID AS S_STORAGE_ENDPOINT_ID", "S.SYNCPOINT_OWNER_EMAIL AS S_OWNER_EMAIL",
            "S.SYNCPOINT_OWNER_FIRST_NAME AS S_OWNER_FIRST_NAME", "S.SYNCPOINT_OWNER_SECOND_NAME AS S_OWNER_SECOND_NAME",
            "F.ENDPOINT_ID AS F_ENDPOINT_ID", "F.SYNCPOINT_ID AS F_SYNCPOINT_ID",
            "F.FOLDER_ID AS F_FOLDER_ID", "F.IS_FAVORITE AS F_IS_FAVORITE", "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN", "F.DAS_SCAN_RESULT AS F_DAS_SCAN_RESULT"
            , "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID", "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID",
            "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH", "SYNC.NAME AS SYNC_NAME", "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
            "SE.STORAGE_ENDPOINT_ID AS SE_STORAGE_ENDPOINT_ID", "SE.IS_STORAGE_AUTH_REQUIRED AS SE_IS_STORAGE_AUTH_REQUIRED",
            "SE.USER_PASSWORD_STATUS AS SE_USER_PASSWORD_STATUS", "SE.SUPPORTS_WOPI AS SE_SUPPORTS_WOPI",
            "SE.WOPI_HOST_URL AS SE_WOPI_HOST_URL", "SE.SESSION_TOKEN AS SE_SESSION_TOKEN", "SE.PROTOCOL_VERSION AS SE_PROTOCOL_VERSION",
            "SEAUTH.STORAGE_ENDPOINT_ID AS SEAUTH_STORAGE_ENDPOINT_ID",
            "SEAUTH.STORAGE_ENDPOINT_COMPANY_ID AS SEAUTH_STORAGE_ENDPOINT_COMPANY_ID",
            "SEAUTH.STORAGE_ENDPOINT_COMPANY_NAME AS SEAUTH_STORAGE_ENDPOINT_COMPANY_NAME",
            "SEAUTH.STORAGE_ENDPOINT_TOKEN AS SEAUTH_STORAGE_ENDPOINT_TOKEN",
            "SEAUTH.ACCESS_TOKEN AS SEAUTH_ACCESS_TOKEN",
            "SEAUTH.ACCESS_TOKEN_VALID_TIME AS SEAUTH_ACCESS_TOKEN_VALID_TIME",
            "SEAUTH.REFRESH_TOKEN AS SEAUTH_REFRESH_TOKEN",
            "SEAUTH.REFRESH_TOKEN_VALID_TIME AS SEAUTH_REFRESH_TOKEN_VALID_TIME",

        });
    }

    @NonNull
    @Override
    protected List<VfsAccessPoint> parseCursor(@NonNull final Cursor cursor) {
        // Each result row becomes one list entry. A join that matches more than one row, such as
        // several auth rows for one endpoint, therefore repeats the sync point.
        final List<VfsAccessPoint> accessPoints = new ArrayList<>();
        // An empty cursor skips the loop and returns an empty list, never null. The wrapping
        // queries rely on this when they check size() == 0.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                accessPoints.add(buildFenbezaAccessPoint(cursor));
                cursor.moveToNext();
            }
        }
        return accessPoints;
    }

    /**
     * A null selection with null arguments selects all sync points. Subclass-like wrappers supply
     * their own selection and reuse everything else.
     */
    @Override
    protected String getSelection() {
        return null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    /**
     * There is no grouping, having or ordering, so list order is whatever the database returns.
     */
    @Nullable
    @Override
    protected String getGroupBy() {
        return null;
    }

    @Nullable
    @Override
    protected String getHaving() {
        return null;
    }

    @Nullable
    @Override
    protected String getOrderBy() {
        return null;
    }
}
