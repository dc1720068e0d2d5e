/*
 * Loads the RAN access points that have a given name. Each one is joined with its root folder row
 * and with that folder's synchronization entry, then rebuilt into a VfsRanAccessPoint that holds a
 * VfsRanFolder. parseCursor walks every row; parseAccessPoint reads the access point columns,
 * parseFolder the folder columns, and parseSettings the sync condition. The left joins keep an
 * access point even when it has no root folder or sync entry.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class RanAccessPointListSelectRequest extends SelectRequest<List<VfsAccessPoint>> {

    private final String accessPointName;

    public RanAccessPointListSelectRequest(final String accessPointName) {
        this.accessPointName = accessPointName;
    }

    // Joins each access point with its root folder and that folder's synchronization settings.
    @Override
    protected String getTableName() {
        // The join conditions use the aliases defined in getColumns, so renaming an alias there
        // must be matched here. The root is the connector root virtual path with an empty name.
        // That path is embedded in quotes in the SQL text, once for each join.
        return "RAN_ACCESS_POINTS AS AP LEFT JOIN RAN_FOLDERS AS F" +
                " ON (AP_ENDPOINT_ID=F_ENDPOINT_ID AND AP_ACCESS_POINT_ID=F_ACCESS_POINT_ID AND F_VIRTUAL_PATH= '"
                + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath)
                + "' AND F_FOLDER_NAME= '' )" +
                " LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC" +
                " ON ( F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_ACCESS_POINT_ID=SYNC_ACCESS_POINT_ID AND SYNC_VIRTUAL_PATH= '"
                + VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath)
                + "' AND SYNC_NAME= '' )";
    }

    @Override
    protected String[] getColumns() {
        // Every column gets an alias with an AP_, F_ or SYNC_ prefix, and the parse methods look
        // values up by these aliases. ACCESS_POINT_RIGHTS and F.ACCESS_RIGHTS are read back as
        // AP_ACCESS_POINT_MODE and F_MODE_NAME.
        return new String[]{
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.SITE_URL AS AP_SITE_URL",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
                "AP.ACCESS_POINT_PATH AS AP_ACCESS_POINT_PATH",
                "AP.SHARED AS AP_SHARED",
                "AP.IS_FOLLOWED AS AP_FOLLOWED",
                "AP.CHECK_TIME AS AP_CHECK_TIME",
                "AP.STORAGE_TYPE AS AP_STORAGE_TYPE",
                "AP.ACCESS_POINT_OWNER AS AP_ACCESS_POINT_OWNER",
                "AP.ACCESS_POINT_GROUP AS AP_ACCESS_POINT_GROUP",
                "AP.ACCESS_POINT_RIGHTS AS AP_ACCESS_POINT_MODE",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_ACCESS_POINT_ID",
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
    protected String getSelection() {
        // Filters on the alias, so only access points with exactly this name are returned.
        return "AP_ACCESS_POINT_NAME=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // String.valueOf turns a null name into the text "null", so the filter then matches that
        // literal name.
        return new String[]{
                String.valueOf(accessPointName)
        };
    }

    @Override
    protected List<VfsAccessPoint> parseCursor(Cursor cursor) {
        List<VfsAccessPoint> result = new ArrayList<>();

        // moveToFirst is false on an empty result, which leaves the list empty rather than null.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result.add(parseAccessPoint(cursor));
                // Each pass of the loop consumes one row; the order is whatever SQLite returns,
                // since no ORDER BY is given.
                cursor.moveToNext();
            }
        }

        return result;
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
    protected String getOrderBy() {
        return null;
    }

    private VfsAccessPoint parseAccessPoint(Cursor cursor) {
        // getColumnIndex returns -1 for an unknown name, so these names must match the aliases in
        // getColumns exactly.
        int endpointId = cursor.getInt(cursor.getColumnIndex("AP_ENDPOINT_ID"));
        Long accessPointId = cursor.getLong(cursor.getColumnIndex("AP_ACCESS_POINT_ID"));
        String path = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_PATH"));
        String name = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));
        VfsRanFolder folder = parseFolder(cursor);
        boolean shared = cursor.getInt(cursor.getColumnIndex("AP_SHARED")) != 0;
        boolean followed = cursor.getInt(cursor.getColumnIndex("AP_FOLLOWED")) != 0;
        long checkTime = cursor.getLong(cursor.getColumnIndex("AP_CHECK_TIME"));
        // Storage type is stored as its id and mapped back through fromId.
        VfsAccessPoint.StorageType storageType = VfsAccessPoint.StorageType.Companion.fromId(cursor.getInt(cursor.getColumnIndex("AP_STORAGE_TYPE")));
        String ownerName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_OWNER"));
        String groupName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_GROUP"));
        String modeName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_MODE"));

        // The access point's own owner, group and mode are wrapped in a RanACL inside a
        // RanPermissionInfo.
        return new VfsRanAccessPoint(
                endpointId,
                accessPointId,
                name,
                path,
                shared,
                followed,
                folder,
                checkTime,
                storageType,
                new RanPermissionInfo(
                    new RanACL(
                        ownerName,
                        groupName,
                        modeName)
                )
        );
    }

    /**
     * Builds the root folder from the joined F_ and SYNC_ columns. The endpoint id, access point
     * id and name come from the AP_ columns, so the folder carries its access point's name.
     */
    private VfsRanFolder parseFolder(Cursor cursor) {
        int endpointId = cursor.getInt(cursor.getColumnIndex("AP_ENDPOINT_ID"));
        long accessPointId = cursor.getLong(cursor.getColumnIndex("AP_ACCESS_POINT_ID"));
        String virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        String name = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));
        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        VfsItemSynchronizationSettings settings = parseSettings(cursor);
        boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;
        String ownerName = cursor.getString(cursor.getColumnIndex("F_OWNER_NAME"));
        String groupName = cursor.getString(cursor.getColumnIndex("F_GROUP_NAME"));
        String modeName = cursor.getString(cursor.getColumnIndex("F_MODE_NAME"));

        // The location gets an empty string and null as its last two arguments, the same for every
        // root folder.
        final SPFileFolderLocation sharePointLocation = new SPFileFolderLocation(
                endpointId,
                accessPointId,
                name,
                virtualPath,
                "",
                null);
        // Only the favorite flag, the settings and the content-known flag come from the row; the
        // other two flags are always false.
        final VfsSyncItem vfsSyncItem = new VfsSyncItem(
                isFavorite,
                false,
                settings,
                isContentKnown,
                false);

        // The folder keeps its own ACL, built from its F_ columns, separate from the access
        // point's ACL.
        final RanACL ranACL = new RanACL(ownerName, groupName, modeName);

        return new VfsRanFolder(sharePointLocation, vfsSyncItem, ranACL);
    }

    /**
     * Returns null when the row has no sync entry, because the left join then leaves
     * SYNC_SYNCHRONIZATION_CONDITION null. Otherwise the stored integer is mapped back to a
     * SynchronizationCondition and wrapped with true, null and true for the other settings.
     */
    private VfsItemSynchronizationSettings parseSettings(final Cursor cursor) {
        VfsItemSynchronizationSettings settings = null;
        if (!cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
            final VfsItemSynchronizationSettings.SynchronizationCondition condition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
            settings = new VfsItemSynchronizationSettings(condition, true, null, true);
        }
        return settings;
    }
}
