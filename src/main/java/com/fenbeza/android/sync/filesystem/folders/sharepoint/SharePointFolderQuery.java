/*
 * Loads one folder, identified by endpoint, access point id, virtual path and name, from a left
 * join of access points, folders and the synchronize and not-synchronize tables. Only the first
 * matching row is read. A condition stored on the folder wins; otherwise settings inherited from
 * an ancestor through the virtual file system are reused. The not-synchronize flag comes from the
 * joined row or a virtual file system lookup. When the folder's content is known, its child
 * folders and files are fetched and attached to the result.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.ran.RanFolderNamedQuery;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.List;

public class SharePointFolderQuery extends RanFolderNamedQuery {
    public SharePointFolderQuery(VfsDatabaseRepository vfsDatabaseRepository, int endpointId, long accessPointId, String folderVirtualPath, String folderName) {
        super(vfsDatabaseRepository, endpointId, accessPointId, folderVirtualPath, folderName);
    }

    @Override
    protected String getSelection() {
        // The placeholders refer to the folder aliases from getColumns and are filled in this
        // order by getSelectionArgs.
        return "F_ENDPOINT_ID=? AND F_ACCESS_POINT_ID=? AND F_VIRTUAL_PATH=? AND F_FOLDER_NAME=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must follow the four placeholders, and the numeric ids are bound as strings.
        return new String[] {
                String.valueOf(this.endpointId),
                String.valueOf(this.syncpointId),
                this.virtualPath,
                this.fileName
        };
    }

    @Override
    protected String getTableName() {
        // The ON clauses compare the aliases declared in getColumns, so aliases and joins have to
        // change together. The left joins keep a folder row that has no synchronize or
        // not-synchronize entry, leaving those columns null.
        return "RAN_ACCESS_POINTS AS AP" +
                " LEFT JOIN RAN_FOLDERS AS F ON (AP_ENDPOINT_ID=F_ENDPOINT_ID AND AP_ACCESS_POINT_ID=F_ACCESS_POINT_ID)" +
                " LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_ACCESS_POINT_ID=SYNC_ACCESS_POINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=SYNC_NAME)" +
                " LEFT JOIN RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_ACCESS_POINT_ID=NOT_SYNC_ACCESS_POINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=NOT_SYNC_NAME)";
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_ACCESS_POINT_ID",
                "F.FOLDER_TYPE AS F_FOLDER_TYPE",
                "F.SITE_URL AS F_SITE_URL",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",
                "F.OWNER_NAME AS F_OWNER",
                "F.GROUP_NAME AS F_GROUP",
                "F.ACCESS_RIGHTS AS F_MODE",
                "F.IS_FORCE_CHECKOUT AS F_IS_FORCE_CHECKOUT",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.ACCESS_POINT_ID AS SYNC_ACCESS_POINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.ACCESS_POINT_ID AS NOT_SYNC_ACCESS_POINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME",
        };
    }

    @Override
    protected VfsRealItem read(Cursor cursor) {
        // No matching folder gives null, and any further rows are ignored.
        if (!cursor.moveToFirst()) {
            return null;
        }
        String accessPointName = cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));
        // The access point id is taken from the folder row and used for every virtual file system
        // call below.
        long accessPointId = cursor.getLong(cursor.getColumnIndex("F_ACCESS_POINT_ID"));
        SharePointFolderType spAccessPointType = SharePointFolderType.getSPAccessPointType(cursor.getInt(cursor.getColumnIndex("F_FOLDER_TYPE")));
        String accessPointUrl = cursor.getString(cursor.getColumnIndex("F_SITE_URL"));
        String folderVirtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        String folderName = cursor.getString(cursor.getColumnIndex("F_FOLDER_NAME"));
        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;
        boolean isForceCheckout = cursor.getInt(cursor.getColumnIndex("F_IS_FORCE_CHECKOUT")) != 0;
        String ownerName = cursor.getString(cursor.getColumnIndex("F_OWNER"));
        String groupName = cursor.getString(cursor.getColumnIndex("F_GROUP"));
        String modeName = cursor.getString(cursor.getColumnIndex("F_MODE"));

        String[] folderVirtualPathParts = VirtualPathHelper.splitSegments(folderVirtualPath, VirtualPathHelper.PathType.ConnectorPath);
        // For segments A, B, C the parent path joins A and B and the name is C. A single segment A
        // yields a path joined from A alone and the name A, so the count never drops to zero.
        String pathVfsPath = VirtualPathHelper.joinSegmentsCount(folderVirtualPathParts, folderVirtualPathParts.length == 1 ? 1 : folderVirtualPathParts.length - 1, VirtualPathHelper.PathType.ConnectorPath);
        String folderNameVfsName = folderVirtualPathParts[folderVirtualPathParts.length - 1];
        // Null means nothing above this folder supplies synchronization, which sets
        // isDirectSynchronize.
        VfsItemSynchronizationSettings itemSynchronizationSettings = virtualFileSystem.getSynchronizationSettings(accessPointId, pathVfsPath, folderNameVfsName);

        boolean isDirectSynchronize = itemSynchronizationSettings == null;
        VfsItemSynchronizationSettings.SynchronizationCondition synchronizationCondition = null;
        if (!cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
            synchronizationCondition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
        }

        boolean isSynchronizationConditionDirectSave = synchronizationCondition != null;
        VfsItemSynchronizationSettings vfsFolderSynchronizationSettings = null;
        // A condition on this folder's own row is used as is, with no synchronizing folder name.
        if (isSynchronizationConditionDirectSave) {
            vfsFolderSynchronizationSettings = new VfsItemSynchronizationSettings(synchronizationCondition, isSynchronizationConditionDirectSave, null, isDirectSynchronize);
        } else  if (itemSynchronizationSettings != null) {
            // The synchronizing folder is this folder's last segment when the inherited settings
            // are direct; otherwise it is the ancestor named in those settings.
            String synchronizingFolderName = (itemSynchronizationSettings.isDirectlySynchronized()?folderNameVfsName:itemSynchronizationSettings.getDirectlySynchronizingFolderName());
            if (synchronizingFolderName .equals("")) {
                // An empty name denotes the access point itself, so the access point name already
                // read from this row is used, with no extra lookup.
                synchronizingFolderName = accessPointName;
            }
            if (synchronizationCondition == null) {
                synchronizationCondition = itemSynchronizationSettings.getSynchronizationCondition();
            }
            // On this branch isSynchronizationConditionDirectSave is false, so the settings are
            // flagged as inherited and not directly synchronized.
            vfsFolderSynchronizationSettings = new VfsItemSynchronizationSettings(
                            synchronizationCondition,
                            isSynchronizationConditionDirectSave,
                            synchronizingFolderName,
                            false);
        }
        boolean isMarkedToNotSynchronize = false;
        // A directly set condition keeps the flag false.
        if (!isSynchronizationConditionDirectSave) {
            // A matching row in the not-synchronize table marks the folder directly
            isMarkedToNotSynchronize = true;
            if (cursor.isNull(cursor.getColumnIndex("NOT_SYNC_ACCESS_POINT_ID"))) {
                // Without a not-synchronize row, hasItem on the virtual file system decides the
                // flag for this access point, path and name.
                isMarkedToNotSynchronize = virtualFileSystem.hasItem(accessPointId, folderVirtualPath, folderName);
            }
        }

        String folderVirtualPathForChild = "";
        // Children live under the folder's own path: path P with name N gives P, then N, then the
        // connector separator. An empty name is the access point root, whose children sit directly
        // under P.
        if (!folderName.equals("")) {
            folderVirtualPathForChild = folderVirtualPath + folderName + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath);
        } else {
            folderVirtualPathForChild = folderVirtualPath;
        }

        List<VfsSPFolder> vfsSubFolders = null;
        List<VfsSPFile> vfsSubFiles = null;
        // When content is not known, both lists stay null rather than empty. findChildItems
        // supplies the folders and getRealChildItems the files, each cast to the element type that
        // VfsSPFolder takes.
        if (isContentKnown) {
            vfsSubFolders = ListUtils.castList(virtualFileSystem.findChildItems(Long.valueOf(accessPointId), folderVirtualPathForChild));
            vfsSubFiles = ListUtils.castList(virtualFileSystem.getRealChildItems(accessPointId, folderVirtualPathForChild));
        }

        return new VfsSPFolder(
                new SPFileFolderLocation(
                        endpointId,
                        accessPointId,
                        accessPointName,
                        folderVirtualPath,
                        folderName,
                        accessPointUrl
                        ),
                spAccessPointType,
                vfsSubFolders,
                vfsSubFiles,
                new VfsSyncItem(
                        isFavorite,
                        false,
                        vfsFolderSynchronizationSettings,
                        isContentKnown,
                        isMarkedToNotSynchronize
                ),
                new RanACL(ownerName, groupName, modeName),
                isForceCheckout
        );
    }
}
