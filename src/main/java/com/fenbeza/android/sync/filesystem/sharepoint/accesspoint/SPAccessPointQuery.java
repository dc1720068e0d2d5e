/*
 * Reads SharePoint access points together with their root folder and root sync setting.
 * getTableName builds a three-table left join, getColumns gives every column a table prefix, and
 * getSelection limits the rows to one endpoint and access point. parseCursor turns each joined row
 * into a VfsSPAccessPoint. It does this through parseAccessPoint, which calls parseFolder for the
 * root folder, which in turn calls parseSettings. All three read the same cursor row by the
 * prefixed aliases, so renaming an alias in getColumns requires the matching change in the parse
 * methods.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.accesspoint;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointListSelectRequest;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.List;

public class SPAccessPointQuery extends RanAccessPointListSelectRequest {

    private final int endpointId;
    private final long accessPointId;

    public SPAccessPointQuery(int endpointId, long accessPointId) {
        super(null);
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Argument order matches the placeholders in getSelection: endpoint id, then access point
        // id.
        return new String[]{String.valueOf(endpointId), String.valueOf(accessPointId)};
    }

    @Override
    protected String getTableName() {
        // The root folder row is matched by endpoint, access point, the connector root virtual
        // path and an empty folder name. The sync row is matched the same way using the folder's
        // ids. Both joins are LEFT JOINs, so an access point with no root folder or sync entry
        // still returns one row, with null F_ and SYNC_ columns. The root path is spliced into the
        // SQL as a quoted literal each time this method is called.
        return "RAN_ACCESS_POINTS AS AP LEFT JOIN RAN_FOLDERS" +
                " AS F ON (" +
                "AP_ENDPOINT_ID=F_ENDPOINT_ID AND " +
                "AP_ACCESS_POINT_ID=F_ACCESS_POINT_ID AND " +
                "F_VIRTUAL_PATH= '" + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath) + "' AND " +
                "F_FOLDER_NAME= '' ) LEFT JOIN " +
                "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON ( " +
                "F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND " +
                "F_ACCESS_POINT_ID=SYNC_ACCESS_POINT_ID AND " +
                "SYNC_VIRTUAL_PATH= '" + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath) + "' AND " +
                "SYNC_NAME= '' )";
    }

    @Override
    protected String getSelection() {
        // The filter uses the prefixed aliases defined in getColumns rather than raw table column
        // names.
        return "AP_ENDPOINT_ID=? AND AP_ACCESS_POINT_ID=?";
    }

    @Override
    protected String getGroupBy() {
        // No grouping, having clause or ordering is applied, so rows come back in whatever order
        // the database returns them.
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String[] getColumns() {
        // Every column is aliased with its table prefix because all three tables share names such
        // as ENDPOINT_ID. The parse methods look columns up by these aliases.
        return new String[]{
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
                "AP.ACCESS_POINT_PATH AS AP_ACCESS_POINT_PATH",
                "AP.SITE_URL AS AP_SITE_URL",
                "AP.ACCESS_POINT_PERMISSION AS AP_ACCESS_POINT_PERMISSION",
                "AP.SHARED AS AP_SHARED",
                "AP.IS_FOLLOWED AS AP_FOLLOWED",
                "AP.IS_FORCE_CHECKOUT AS AP_FORCE_CHECKOUT",
                "AP.CHECK_TIME AS AP_CHECK_TIME",
                "AP.STORAGE_TYPE AS AP_STORAGE_TYPE",
                "AP.ACCESS_POINT_OWNER AS AP_ACCESS_POINT_OWNER",
                "AP.ACCESS_POINT_GROUP AS AP_ACCESS_POINT_GROUP",
                "AP.ACCESS_POINT_RIGHTS AS AP_ACCESS_POINT_MODE",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_ACCESS_POINT_ID",
                "F.FOLDER_TYPE AS F_FOLDER_TYPE",
                "F.SITE_URL AS F_SITE_URL",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",
                "F.OWNER_NAME AS F_OWNER_NAME",
                "F.GROUP_NAME AS F_GROUP_NAME",
                "F.ACCESS_RIGHTS AS F_MODE_NAME",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.ACCESS_POINT_ID AS SYNC_ACCESS_POINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION"
        };
    }

    @Override
    protected List<VfsAccessPoint> parseCursor(Cursor cursor) {
        // The cursor is walked from the first row to past the last. An empty cursor gives an empty
        // list, and each joined row gives exactly one access point.
        ArrayList<VfsAccessPoint> result = new ArrayList<VfsAccessPoint>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                VfsAccessPoint accessPoint = parseAccessPoint(cursor);
                result.add(accessPoint);
                cursor.moveToNext();
            }
        }
        return result;
    }

    private VfsAccessPoint parseAccessPoint(Cursor cursor) {

        int endpointId = cursor.getInt(cursor.getColumnIndex("AP_ENDPOINT_ID"));
        Long accessPointId = cursor.getLong(cursor.getColumnIndex("AP_ACCESS_POINT_ID"));
        String accessPointPath = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_PATH"));
        String rootFolderName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));
        String siteUrl = cursor.getString(cursor.getColumnIndex("AP_SITE_URL"));

        // Flags are stored as integers; any non-zero value reads as true.
        boolean isShared = cursor.getInt(cursor.getColumnIndex("AP_SHARED")) != 0;
        boolean isFollowed = cursor.getInt(cursor.getColumnIndex("AP_FOLLOWED")) != 0;
        boolean isForceCheckout = cursor.getInt(cursor.getColumnIndex("AP_FORCE_CHECKOUT")) != 0;
        long checkTime = cursor.getLong(cursor.getColumnIndex("AP_CHECK_TIME"));
        // The stored integer is mapped back to a storage type through the enum companion's fromId.
        VfsAccessPoint.StorageType storageType = VfsAccessPoint.StorageType.Companion.fromId(cursor.getInt(cursor.getColumnIndex("AP_STORAGE_TYPE")));

        String ownerName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_OWNER"));
        String groupName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_GROUP"));
        String accessRights = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_MODE"));

        // The root folder is parsed from the same cursor row. Its folder type is also passed to
        // the access point constructor as the last argument.
        VfsSPFolder rootFolder = parseFolder(cursor);
        return new VfsSPAccessPoint(
                endpointId,
                accessPointId,
                rootFolderName,
                accessPointPath,
                siteUrl,
                isShared,
                isFollowed,
                rootFolder,
                checkTime,
                storageType,
                new RanPermissionInfo(new RanACL(ownerName, groupName, accessRights)),
                isForceCheckout,
                rootFolder.getFolderType());
    }

    /**
     * Builds the root folder from the F_ columns of the current row. These columns are null when
     * the left join found no root folder.
     */
    private VfsSPFolder parseFolder(Cursor cursor) {

        // Endpoint, access point and name are taken from the access point columns
        int ranEndpointId = cursor.getInt(cursor.getColumnIndex("AP_ENDPOINT_ID"));
        long accessPointId = cursor.getLong(cursor.getColumnIndex("AP_ACCESS_POINT_ID"));
        String virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        SharePointFolderType folderType = SharePointFolderType.getSPAccessPointType(cursor.getInt(cursor.getColumnIndex("F_FOLDER_TYPE")));
        String siteUrl = cursor.getString(cursor.getColumnIndex("F_SITE_URL"));
        String folderName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));

        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        VfsItemSynchronizationSettings synchronizationSettings = parseSettings(cursor);
        boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;

        // The folders table selects no force checkout column, so the folder takes the access
        // point's flag.
        boolean isForceCheckout = cursor.getInt(cursor.getColumnIndex("AP_FORCE_CHECKOUT")) != 0;

        String ownerName = cursor.getString(cursor.getColumnIndex("F_OWNER_NAME"));
        String groupName = cursor.getString(cursor.getColumnIndex("F_GROUP_NAME"));
        String accessRights = cursor.getString(cursor.getColumnIndex("F_MODE_NAME"));

        // The folder's ACL comes from the F_ owner, group and rights columns, separate from the
        // access point's own ACL.
        return new VfsSPFolder(
                new SPFileFolderLocation(ranEndpointId, accessPointId, folderName, virtualPath, "", siteUrl),
                folderType,
                new VfsSyncItem(isFavorite, false, synchronizationSettings, isContentKnown, false),
                new RanACL(ownerName, groupName, accessRights),
                isForceCheckout);
    }

    /**
     * Returns null when the sync join found no row or the stored condition is null. Otherwise it
     * wraps the stored condition in settings whose other arguments are the fixed values true, null
     * and true.
     */
    private VfsItemSynchronizationSettings parseSettings(Cursor cursor) {
        VfsItemSynchronizationSettings synchronizationSettings = null;
        if (cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
            synchronizationSettings = null;
        } else {
            // The stored integer is converted back into a synchronization condition through
            // getSynchronizationCondition.
            VfsItemSynchronizationSettings.SynchronizationCondition condition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
            synchronizationSettings = new VfsItemSynchronizationSettings(condition, true, null, true);
        }
        return synchronizationSettings;
    }
}
