/*
 * Loads every favorite SharePoint file of one named access point. It selects columns aliased from
 * the AP, F, SECURE, SYNC and NOT_SYNC tables, then turns each row into a VfsSPFile or
 * VfsSPEncryptedFile. For each row it works out synchronization settings in one of three ways:
 * from the row's own SYNC condition, from settings the repository holds for the file's parent
 * path, or none at all. It also decides whether the file is excepted from synchronization, and
 * whether the file is built as encrypted from its security key and the access point's storage
 * type.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanAccessPointJoinQuery;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPEncryptedFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFileLoader extends RanAccessPointJoinQuery {
    /**
     * Bound to the single placeholder in getSelection, so favorites are matched by access point
     * name, not by id.
     */
    private final String accessPointName;

    /**
     * Create query
     */
    public FavoriteFileLoader(int endpointId, VfsDatabaseRepository repository, String accessPointName) {
        super(endpointId, repository);
        this.accessPointName = accessPointName;
    }

    @Override
    protected String[] getSelectionArgs() {
        // One argument per `?` in getSelection, in the same order: only the access point name.
        return new String[] {
                accessPointName
        };
    }

    /**
     * Return columns for loading
     */
    @Override
    protected String[] getColumns() {
        // The aliases given here are the names read() and getSelection() use. F.ACCESS_POINT_ID is
        // read back as F_SYNCPOINT_ID, and the access point and sync-point ids are treated as the
        // same value.
        return new String[] {
                "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
                "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
                "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
                "AP.SITE_URL AS AP_SITE_URL",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_SYNCPOINT_ID",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FILE_NAME AS F_FILE_NAME",
                "F.SITE_URL AS F_SITE_URL",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_FOLLOWED AS F_IS_FOLLOWED",
                "F.SERVER_MODIFIED_TIME AS F_SERVER_MODIFIED_TIME",
                "F.LOCAL_MODIFIED_TIME AS F_LOCAL_MODIFIED_TIME",
                "F.SERVER_LENGTH AS F_SERVER_LENGTH",
                "F.LOCAL_LENGTH AS F_LOCAL_LENGTH",
                "F.OWNER_NAME AS F_OWNER",
                "F.GROUP_NAME AS F_GROUP",
                "F.ACCESS_RIGHTS AS F_MODE",
                "F.IS_CHECKOUT AS F_IS_CHECKOUT_FIELD",
                "F.CHECKOUT_BY AS F_CHECKOUT_BY_FIELD",
                "F.IS_FORCE_CHECKOUT AS F_IS_FORCE_CHECKOUT_FIELD",
                "SECURE.ENDPOINT_ID AS SECURE_ENDPOINT_ID",
                "SECURE.ACCESS_POINT_ID AS SECURE_ACCESS_POINT_ID",
                "SECURE.VIRTUAL_PATH AS SECURE_VIRTUAL_PATH",
                "SECURE.FILE_NAME AS SECURE_FILE_NAME",
                "SECURE.SECURITY_KEY AS SECURE_SECURITY_KEY",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.ACCESS_POINT_ID AS SYNC_SYNCPOINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.ACCESS_POINT_ID AS NOT_SYNC_SYNCPOINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME"
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> result = new ArrayList<VfsRealItem>();

        // An empty cursor gives an empty list rather than null.
        if (!cursor.moveToFirst()) {
            return result;
        }

        while (!cursor.isAfterLast()) {
            int fileEndpointId = cursor.getInt(cursor.getColumnIndex("F_ENDPOINT_ID"));
            long fileSyncPointId = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
            String fileVirtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
            String fileName = cursor.getString(cursor.getColumnIndex("F_FILE_NAME"));
            String fileSiteUrl = cursor.getString(cursor.getColumnIndex("F_SITE_URL"));
            // Flags are stored as integers, and any non-zero value counts as true.
            int tmp = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE"));
            boolean isFavorite = (tmp != 0);
            tmp = cursor.getInt(cursor.getColumnIndex("F_IS_FOLLOWED"));
            boolean isFollowed = (tmp != 0);
            long serverModifiedTime = cursor.getLong(cursor.getColumnIndex("F_SERVER_MODIFIED_TIME"));
            long localModifiedTime = cursor.getLong(cursor.getColumnIndex("F_LOCAL_MODIFIED_TIME"));
            long serverLength = cursor.getLong(cursor.getColumnIndex("F_SERVER_LENGTH"));
            long localLength = cursor.getLong(cursor.getColumnIndex("F_LOCAL_LENGTH"));
            String owner = cursor.getString(cursor.getColumnIndex("F_OWNER"));
            String group = cursor.getString(cursor.getColumnIndex("F_GROUP"));
            String mode = cursor.getString(cursor.getColumnIndex("F_MODE"));
            boolean checkedOut = cursor.getInt(cursor.getColumnIndex("F_IS_CHECKOUT_FIELD")) != 0;
            String checkedOutBy = cursor.getString(cursor.getColumnIndex("F_CHECKOUT_BY_FIELD"));
            boolean forceCheckout = cursor.getInt(cursor.getColumnIndex("F_IS_FORCE_CHECKOUT_FIELD")) != 0;
            // The column is null when no SECURE row joined, and a boxed Long keeps that case apart
            // from a stored key of 0.
            Long fileSecurityKey = cursor.isNull(cursor.getColumnIndex("SECURE_SECURITY_KEY"))?
                    null:
                    cursor.getLong(cursor.getColumnIndex("SECURE_SECURITY_KEY"));
            String parentVirtualPath;
            String fileFolderName;
            // The root path has no parent segment, so it is treated as its own parent with an
            // empty name. Any other path is split into segments: for segments a, b, c the parent
            // is joined from the first two and the name is c.
            if (fileVirtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath))) {
                parentVirtualPath = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath);
                fileFolderName = "";
            } else {
                String[] split = VirtualPathHelper.splitPath(fileVirtualPath, VirtualPathHelper.PathType.ConnectorPath);
                parentVirtualPath = VirtualPathHelper.joinSegmentsCount(split, split.length - 1, VirtualPathHelper.PathType.ConnectorPath);
                fileFolderName = split[split.length - 1];
            }
            // Settings are looked up by the parent path and the item's own name, within the file's
            // sync point.
            VfsItemSynchronizationSettings conditions = repository.getSynchronizationSettings(fileSyncPointId, parentVirtualPath, fileFolderName);
            List<String> exceptions = repository.getFolderPaths(fileSyncPointId);
            // Under this name, the value is true when the repository returned no settings. It is
            // passed on only in the branch where the row has its own condition.
            boolean hasParent = conditions == null;
            // The column is null when no SYNC row joined, and an Integer keeps that case apart
            // from condition 0.
            Integer syncPointSynchronizationCondition = cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))?
                    null:
                    cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"));
            VfsItemSynchronizationSettings.SynchronizationCondition condition =
                    syncPointSynchronizationCondition != null?
                    VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(syncPointSynchronizationCondition):
                    null;
            // Which branch runs below decides where the settings come from. A condition on the row
            // wins, then repository settings; if neither exists, settings stay null and the file
            // is not excepted.
            boolean hasSynchronizationCondition = (condition != null);
            VfsItemSynchronizationSettings settings = null;
            boolean isExceptedFromSynchronization = false;
            if (hasSynchronizationCondition) {
                settings = new VfsItemSynchronizationSettings(
                        condition,
                        hasSynchronizationCondition,
                        null,
                        hasParent);
            } else if (conditions != null) {
                // The name reported is the folder that actually carries the synchronization. That
                // is the file itself when it is directly synchronized, otherwise the folder the
                // repository names.
                String synchronizingFolderItemName = fileFolderName;
                if (!conditions.isDirectlySynchronized()) {
                    synchronizingFolderItemName = conditions.getDirectlySynchronizingFolderName();
                }
                // An empty folder name means the access point root carries the synchronization, so
                // the access point's name is reported instead.
                if (synchronizingFolderItemName.equals("")) {
                    synchronizingFolderItemName = ((VfsSPAccessPoint)repository.getAccessPoint(fileSyncPointId)).getAccessPoint().getName();
                }
                settings = new VfsItemSynchronizationSettings(
                        condition != null ? condition : conditions.getSynchronizationCondition(),
                        false,
                        synchronizingFolderItemName,
                        false);
                // A file counts as excepted when a NOT_SYNC row joined for it, or else when its
                // path starts with any of the sync point's folder paths.
                isExceptedFromSynchronization = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
                if (!isExceptedFromSynchronization) {
                    isExceptedFromSynchronization = VirtualFileSystemManager.startsWithAnyPrefix(
                            exceptions, fileVirtualPath, fileName);
                }
            }
            // The cast assumes every access point of this sync point is a VfsSPAccessPoint. Its
            // name goes into the location, and its storage type into the encryption choice.
            VfsSPAccessPoint accessPoint = (VfsSPAccessPoint)repository.getAccessPoint(fileSyncPointId);
            RanACL fileAcl = new RanACL(owner, group, mode);
            // A file with a security key is encrypted unless it is synchronized, not excepted and not in encrypted storage
            VfsSPFile file = ((settings == null || isExceptedFromSynchronization || accessPoint.getStorageType() == VfsAccessPoint.StorageType.Encrypted) && fileSecurityKey != null)?
                    new VfsSPEncryptedFile(
                            new SPFileFolderLocation(
                                    fileEndpointId,
                                    fileSyncPointId,
                                    accessPoint.getAccessPoint().getName(),
                                    fileVirtualPath,
                                    fileName,
                                    fileSiteUrl),
                            serverModifiedTime,
                            localModifiedTime,
                            serverLength,
                            localLength,
                            new VfsSyncItem(isFavorite, isFollowed, settings, false, isExceptedFromSynchronization),
                            fileAcl,
                            checkedOut,
                            checkedOutBy,
                            forceCheckout):
                    new VfsSPFile(
                            new SPFileFolderLocation(
                                    fileEndpointId,
                                    fileSyncPointId,
                                    accessPoint.getAccessPoint().getName(),
                                    fileVirtualPath,
                                    fileName,
                                    fileSiteUrl),
                            serverModifiedTime,
                            localModifiedTime,
                            serverLength,
                            localLength,
                            new VfsSyncItem(isFavorite, isFollowed, settings, false, isExceptedFromSynchronization),
                            fileAcl,
                            checkedOut,
                            checkedOutBy,
                            forceCheckout);
            // Records whether the settings came straight from the row's SYNC condition rather than
            // from the repository.
            file.setSynchronizationSettingsSetDirectly(hasSynchronizationCondition);
            result.add(file);
            // The loop ends once the cursor moves past the last row.
            cursor.moveToNext();
        }
        return result;
    }

    @Override
    protected String getSelection() {
        // The selection refers to column aliases, and a favorite is stored as the integer 1.
        StringBuilder where = new StringBuilder();
        where.append("F_IS_FAVORITE")
            .append("=1 AND ")
            .append("AP_ACCESS_POINT_NAME")
            .append("=?");
        return where.toString();
    }

}
