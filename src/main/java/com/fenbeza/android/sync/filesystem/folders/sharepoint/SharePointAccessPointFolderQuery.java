/*
 * Reads the favorite folders of one named access point and turns each row into a VfsSPFolder with
 * its synchronization state. The selection keeps only favorites whose access point name matches
 * the constructor argument, and read walks the cursor once. For every row it splits the folder's
 * virtual path into parent path and name, and asks the inherited virtualFileSystem for settings
 * inherited from an ancestor. It combines those with any condition stored on the folder itself and
 * with the not-synchronize data. One access point lookup is cached across rows, so it is fetched
 * at most once per call.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.ran.RanFolderSyncJoinQuery;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.ArrayList;
import java.util.List;

public class SharePointAccessPointFolderQuery extends RanFolderSyncJoinQuery {
    /**
     * Bound to the single placeholder in getSelection and compared with the AP_ACCESS_POINT_NAME
     * alias.
     */
    private final String accessPointName;

    public SharePointAccessPointFolderQuery(int endpointId, VfsDatabaseRepository vfsDatabaseRepository, String accessPointName) {
        super(endpointId, vfsDatabaseRepository);
        this.accessPointName = accessPointName;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{accessPointName};
    }

    @Override
    protected String getSelection() {
        // Uses the aliases from getColumns, so renaming an alias there needs the same change here
        // and in read.
        return "F_IS_FAVORITE=1 AND AP_ACCESS_POINT_NAME=?";
    }

    @Override
    protected String[] getColumns() {
        // Every column gets a table prefix because several tables share names such as ENDPOINT_ID
        // and VIRTUAL_PATH. read looks values up only by these aliases.
        return new String[]{
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
                "AP.SITE_URL AS AP_SITE_URL",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_SYNCPOINT_ID",
                "F.FOLDER_TYPE AS F_FOLDER_TYPE",
                "F.SITE_URL AS F_SITE_URL",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",
                "F.IS_FORCE_CHECKOUT AS F_IS_FORCE_CHECKOUT_FIELD",
                "F.OWNER_NAME AS F_OWNER_NAME",
                "F.GROUP_NAME AS F_GROUP_NAME",
                "F.ACCESS_RIGHTS AS F_MODE_NAME",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.ACCESS_POINT_ID AS SYNC_SYNCPOINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.ACCESS_POINT_ID AS NOT_SYNC_SYNCPOINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME",
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> vfsRealItems = new ArrayList<>();
        // An empty result returns an empty list without touching the virtual file system.
        if (!cursor.moveToFirst()) {
            return vfsRealItems;
        }
        // Loaded lazily the first time a row inherits synchronization from the access point
        // itself, then reused by later rows without reloading.
        VfsAccessPoint directSyncAccessPoint = null;
        while (!cursor.isAfterLast()) {
            int directSyncId = cursor.getInt(cursor.getColumnIndex("F_ENDPOINT_ID"));
            long directSyncAccessPointId = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
            String directSyncVirtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
            String directSyncName = cursor.getString(cursor.getColumnIndex("F_FOLDER_NAME"));
            boolean directSyncIsFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
            boolean directSyncIsContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;
            boolean isForceCheckout = cursor.getInt(cursor.getColumnIndex("F_IS_FORCE_CHECKOUT_FIELD")) != 0;
            String accessPointName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));
            SharePointFolderType folderType = SharePointFolderType.getSPAccessPointType(cursor.getInt(cursor.getColumnIndex("F_FOLDER_TYPE")));
            String siteUrl = cursor.getString(cursor.getColumnIndex("F_SITE_URL"));
            String ownerName = cursor.getString(cursor.getColumnIndex("F_OWNER_NAME"));
            String groupName = cursor.getString(cursor.getColumnIndex("F_GROUP_NAME"));
            String modeName = cursor.getString(cursor.getColumnIndex("F_MODE_NAME"));
            String parentVirtualPath;
            String parentName;
            // The root folder has no parent segment, so it is treated as its own parent with an
            // empty name. Otherwise the path is split and the last segment becomes the name:
            // segments A, B, C give parent A, B joined in connector-path form and name C.
            if (directSyncVirtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath))) {
                parentVirtualPath = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath);
                parentName = "";
            } else {
                String[] directSyncVirtualPathParts = VirtualPathHelper.splitSegments(directSyncVirtualPath, VirtualPathHelper.PathType.ConnectorPath);
                parentVirtualPath = VirtualPathHelper.joinSegmentsCount(directSyncVirtualPathParts, directSyncVirtualPathParts.length - 1, VirtualPathHelper.PathType.ConnectorPath);
                parentName = directSyncVirtualPathParts[directSyncVirtualPathParts.length - 1];
            }
            // Null here means no ancestor supplies synchronization settings, and the next lines
            // read that as the folder being directly synchronized.
            VfsItemSynchronizationSettings itemSynchronizationSettings = virtualFileSystem.getSynchronizationSettings(directSyncAccessPointId, parentVirtualPath, parentName);
            // Paths marked not to synchronize for this access point, used below for the prefix
            // check.
            List<String> listOfNotSynchronize = virtualFileSystem.getFolderPaths(directSyncAccessPointId);

            boolean isDirectlySynchronized = itemSynchronizationSettings == null;

            VfsItemSynchronizationSettings.SynchronizationCondition synchronizationCondition = null;
            // A missing condition leaves synchronizationCondition null, which marks the settings
            // as inherited rather than set on this folder.
            if (!cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
                synchronizationCondition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                        cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
            }
            boolean isSynchronizationConditionSetDirectly = synchronizationCondition != null;
            VfsItemSynchronizationSettings vfsFolderSynchronizationSettings = null;
            // A condition stored on the folder wins, and the settings then carry no synchronizing
            // folder name.
            if (synchronizationCondition != null) {
                vfsFolderSynchronizationSettings = new VfsItemSynchronizationSettings(
                        synchronizationCondition,
                        isSynchronizationConditionSetDirectly,
                        null,
                        isDirectlySynchronized);
            } else if (itemSynchronizationSettings != null) {
                // If the inherited settings are direct, the parent folder is the synchronizing
                // folder; otherwise the name comes from the ancestor that holds the settings.
                String folderName = (itemSynchronizationSettings.isDirectlySynchronized()?parentName:itemSynchronizationSettings.getDirectlySynchronizingFolderName());
                // An empty name means the access point itself is synchronized
                if (folderName .equals("")) {
                    // Reached only for an empty name, so the access point's own name is used as
                    // the synchronizing folder name.
                    if (directSyncAccessPoint == null) {
                        directSyncAccessPoint = virtualFileSystem.getAccessPoint(directSyncAccessPointId);
                    }
                    folderName = directSyncAccessPoint.getAccessPoint().getName();
                }
                if (synchronizationCondition == null) {
                    // Inherited settings pass their condition on unchanged, and the new settings
                    // are marked as neither set directly nor directly synchronized.
                    synchronizationCondition = itemSynchronizationSettings.getSynchronizationCondition();
                }
                vfsFolderSynchronizationSettings = new VfsItemSynchronizationSettings(
                        synchronizationCondition,
                        false,
                        folderName,
                        false);
            }

            boolean isMarkedToNotSynchronize;
            // A directly set condition, or no inherited settings, means the folder is never
            // marked. Otherwise a not-synchronize row for this folder marks it. Failing that, the
            // folder is marked when its path and name fall under any prefix in
            // listOfNotSynchronize.
            if (isSynchronizationConditionSetDirectly || itemSynchronizationSettings == null) {
                isMarkedToNotSynchronize = false;
            } else {
                isMarkedToNotSynchronize = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
                if (!isMarkedToNotSynchronize) {
                    isMarkedToNotSynchronize = VirtualFileSystemManager.startsWithAnyPrefix(listOfNotSynchronize, directSyncVirtualPath, directSyncName);
                }
            }
            // Built without child lists: only location, type, sync state, ACL and the
            // force-checkout flag are filled.
            VfsSPFolder folder = new VfsSPFolder(
                    new SPFileFolderLocation(
                            directSyncId,
                            directSyncAccessPointId,
                            accessPointName,
                            directSyncVirtualPath, directSyncName, siteUrl),
                    folderType,
                    new VfsSyncItem(
                            directSyncIsFavorite,
                            false,
                            vfsFolderSynchronizationSettings,
                            directSyncIsContentKnown,
                            isMarkedToNotSynchronize),
                    new RanACL(ownerName, groupName, modeName), isForceCheckout);
            // Records whether the condition came from this folder's own row, kept apart from the
            // sync item.
            folder.setSynchronizationSettingsSetDirectly(isSynchronizationConditionSetDirectly);
            vfsRealItems.add(folder);
            // Advancing here and testing isAfterLast at the loop head visits each row exactly
            // once.
            cursor.moveToNext();
        }
        return vfsRealItems;
    }
}
