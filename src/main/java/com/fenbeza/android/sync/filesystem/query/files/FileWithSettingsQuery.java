/*
 * Builds an endpoint's non-deleted file items from FILES, left-joined to stored security keys and
 * to the synchronize and not-synchronize lists. For each row, read asks the repository for the
 * settings of the containing folder, the sync point's folder paths and its access point. From
 * these it derives the item's settings, its visible-sync flag and whether it is offline. Offline
 * files that have a stored key become encrypted file items and the rest become plain ones, with
 * the JSON scan-result and lock columns parsed by the supplied serializer.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings.SynchronizationCondition;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaEncryptedFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads non-deleted files together with their security keys and synchronization settings.
 */
public class FileWithSettingsQuery extends FavoriteListQuery {

    /**
     * Parses the JSON text in the DAS_SCAN_RESULT and FILE_LOCK columns; when a column is null the
     * parser is not called.
     */
    private final Serializer jsonParser;

    /**
     * endpointId and repository go to the base class; read uses the repository for its lookups on
     * each row.
     */
    public FileWithSettingsQuery(int endpointId, VfsDatabaseRepository repository, Serializer jsonParser) {
        super(endpointId, repository);
        this.jsonParser = jsonParser;
    }

    @Override
    protected String[] getColumns() {
        // Each table's columns get a prefix alias (F_, SECURE_, SYNC_, NOT_SYNC_), so ENDPOINT_ID
        // and the other shared names resolve to one column each; read and the join conditions
        // refer only to these aliases.
        return new String[]{"F.ENDPOINT_ID AS F_ENDPOINT_ID", "F.SYNCPOINT_ID AS F_SYNCPOINT_ID", "F.VIRTUAL_PATH AS F_VIRTUAL_PATH", "F.FILE_NAME AS F_FILE_NAME", "F.FILE_ID AS F_FILE_ID",
                "F.IS_FAVORITE AS F_IS_FAVORITE", "F.IS_FOLLOWED AS F_IS_FOLLOWED", "F.SERVER_FILE_VERSION_ID AS F_SERVER_FILE_VERSION_ID", "F.LOCAL_FILE_VERSION_ID AS F_LOCAL_FILE_VERSION_ID",
                "F.SERVER_MODIFIED_TIME AS F_SERVER_MODIFIED_TIME", "F.LOCAL_MODIFIED_TIME AS F_LOCAL_MODIFIED_TIME", "F.SERVER_LENGTH AS F_SERVER_LENGTH", "F.LOCAL_LENGTH AS F_LOCAL_LENGTH",
                "F.IS_DELETED AS F_IS_DELETED", "F.HAS_THUMBNAIL AS F_HAS_THUMBNAIL", "F.DAS_SCAN_RESULT AS F_DAS_SCAN_RESULT", "F.FILE_LOCK AS F_FILE_LOCK",
                "SECURE.ENDPOINT_ID AS SECURE_ENDPOINT_ID", "SECURE.SYNCPOINT_ID AS SECURE_SYNCPOINT_ID", "SECURE.FILE_VERSION_ID AS SECURE_FILE_VERSION_ID", "SECURE.SECURITY_KEY AS SECURE_SECURITY_KEY",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID", "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID", "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH", "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID", "NOT_SYNC.SYNCPOINT_ID AS NOT_SYNC_SYNCPOINT_ID", "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH", "NOT_SYNC.NAME AS NOT_SYNC_NAME"};
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> result = new ArrayList<VfsRealItem>();
        // An empty cursor returns an empty list. Otherwise moveToFirst puts the cursor on the
        // first row for the isAfterLast loop.
        if (!cursor.moveToFirst()) {
            return result;
        }
        // Every path through the loop body must call moveToNext or the loop never ends; both the
        // deleted branch and the end of the body do so.
        while (!cursor.isAfterLast()) {
            int endpointId = cursor.getInt(cursor.getColumnIndex("F_ENDPOINT_ID"));
            long syncPointId = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
            String virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
            String name = cursor.getString(cursor.getColumnIndex("F_FILE_NAME"));
            long fileId = cursor.getLong(cursor.getColumnIndex("F_FILE_ID"));
            boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
            boolean isFollowed = cursor.getInt(cursor.getColumnIndex("F_IS_FOLLOWED")) != 0;
            long fileVersionId = cursor.getLong(cursor.getColumnIndex("F_SERVER_FILE_VERSION_ID"));
            long localFileVersionId = cursor.getLong(cursor.getColumnIndex("F_LOCAL_FILE_VERSION_ID"));
            long modifiedTime = cursor.getLong(cursor.getColumnIndex("F_SERVER_MODIFIED_TIME"));
            long locallyModifiedTime = cursor.getLong(cursor.getColumnIndex("F_LOCAL_MODIFIED_TIME"));
            long serverLength = cursor.getLong(cursor.getColumnIndex("F_SERVER_LENGTH"));
            long length = cursor.getLong(cursor.getColumnIndex("F_LOCAL_LENGTH"));
            boolean isDeleted = cursor.getInt(cursor.getColumnIndex("F_IS_DELETED")) != 0;
            // Deleted rows are skipped here, so isDeleted is false for the rest of the body and
            // every item built gets false.
            if (isDeleted) {
                cursor.moveToNext();
                continue;
            }
            boolean hasThumbnail = cursor.getInt(cursor.getColumnIndex("F_HAS_THUMBNAIL")) != 0;
            // The key is null when no secure-storage row matched the file's local version, because
            // the LEFT JOIN then leaves those columns NULL.
            Long localSecurityKey = cursor.isNull(cursor.getColumnIndex("SECURE_SECURITY_KEY")) ? null : cursor.getLong(cursor.getColumnIndex("SECURE_SECURITY_KEY"));
            String settingsName;
            String settingsVirtualPath;
            String directlySynchronizingFolder;
            // Settings are looked up for the folder that contains the file
            if (virtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath))) {
                // At the root, the root path itself serves as the folder name and the item path is
                // empty.
                settingsName = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath);
                settingsVirtualPath = "";
            } else {
                String[] pathSegments = VirtualPathHelper.splitSegments(virtualPath, VirtualPathHelper.PathType.FenbezaPath);
                // Example: with three segments, count 2 goes to joinSegmentsCount for
                // settingsName, and segment index 2 becomes settingsVirtualPath. An empty segment
                // array would make the index -1 and throw.
                settingsName = VirtualPathHelper.joinSegmentsCount(pathSegments, pathSegments.length - 1, VirtualPathHelper.PathType.FenbezaPath);
                settingsVirtualPath = pathSegments[pathSegments.length - 1];
            }
            // A null result means the containing folder has no settings, which makes isTopMost
            // true below.
            VfsItemSynchronizationSettings realItemSettings = repository.getSynchronizationSettings(syncPointId, settingsName, settingsVirtualPath);
            // Fetched on every row, but used only by the prefix check in the inherited-settings
            // branch.
            List<String> itemPaths = repository.getFolderPaths(syncPointId);
            VfsItemSynchronizationSettings itemSettings = null;
            boolean explicitSynchronization = false;
            boolean isInVisibleSyncFolder = false;
            directlySynchronizingFolder = null;
            SynchronizationCondition directSynchronizationCondition = null;
            boolean isTopMost = realItemSettings == null;
            if (!isDeleted) {
                // A matching row in the synchronize list gives the file its own condition. With no
                // match, the LEFT JOIN leaves the column NULL and the condition stays null.
                directSynchronizationCondition = cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")) ? null : SynchronizationCondition.getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));
                explicitSynchronization = directSynchronizationCondition != null;

                boolean hasOwnCondition = directSynchronizationCondition != null;
                // An own condition takes precedence over folder settings: no directly
                // synchronizing folder is recorded, and isInVisibleSyncFolder stays false.
                if (hasOwnCondition) {
                    itemSettings = new VfsItemSynchronizationSettings(directSynchronizationCondition, hasOwnCondition, null, isTopMost);
                } else if (realItemSettings != null) {
                    boolean isDirectlySynchronized = realItemSettings.isDirectlySynchronized();
                    // When the folder is directly synchronized, its own name is used; otherwise
                    // the name its settings carry is used.
                    directlySynchronizingFolder = !isDirectlySynchronized ? realItemSettings.getDirectlySynchronizingFolderName() : settingsVirtualPath;
                    // An empty name, as in the root case where settingsVirtualPath is "", is
                    // replaced by the access point's name.
                    if (directlySynchronizingFolder.equals("")) {
                        directlySynchronizingFolder = ((VfsFenbezaAccessPoint) repository.getAccessPoint(syncPointId)).getAccessPoint().getName();
                    }
                    // In this branch the direct condition is always null, so the folder's
                    // condition is inherited and the own-condition flag is false.
                    itemSettings = new VfsItemSynchronizationSettings(directSynchronizationCondition != null ? directSynchronizationCondition : realItemSettings.getSynchronizationCondition(),
                            directSynchronizationCondition != null, directlySynchronizingFolder, isTopMost);
                    // The file counts as in a visible sync folder when a not-synchronize row
                    // matched it, or when startsWithAnyPrefix matches its path and name against
                    // the sync point's folder paths.
                    isInVisibleSyncFolder = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID")) || VirtualFileSystemManager.startsWithAnyPrefix(itemPaths, virtualPath, name);
                }
            }
            String dasJson = cursor.getString(cursor.getColumnIndex("F_DAS_SCAN_RESULT"));
            // A null column gives a null scan result without calling the parser; the same holds
            // for the lock below.
            DasScanResult scanResult = dasJson != null ? jsonParser.fromJson(dasJson, DasScanResult.class) : null;

            String fileLockJson = cursor.getString(cursor.getColumnIndex("F_FILE_LOCK"));
            FileLock fileLock = fileLockJson != null ? jsonParser.fromJson(fileLockJson, FileLock.class) : null;

            // The cast assumes every sync point read here has a Fenbeza access point; any
            // other type throws ClassCastException.
            VfsFenbezaAccessPoint accessPoint = (VfsFenbezaAccessPoint) repository.getAccessPoint(syncPointId);
            // By negation, the item is offline when it has no settings, lies in a visible sync
            // folder, or sits on Encrypted storage. For example, settings present, not in a
            // visible folder and non-encrypted storage give false.
            boolean isOffline = !(itemSettings != null && !isInVisibleSyncFolder && accessPoint.getStorageType() != VfsAccessPoint.StorageType.Encrypted);
            // Only offline files with a stored security key become encrypted items; both
            // constructors otherwise take the same arguments.
            boolean isEncrypted = isOffline && localSecurityKey != null;
            VfsFenbezaFile item;
            if (isEncrypted) {
                item = new VfsFenbezaEncryptedFile(new FileFolderLocation(endpointId, syncPointId, accessPoint.getAccessPoint().getName(), virtualPath, name), fileId, fileVersionId, modifiedTime, locallyModifiedTime, serverLength, length, localFileVersionId,
                        isDeleted, hasThumbnail, new VfsSyncItem(isFavorite, isFollowed, itemSettings, false, isInVisibleSyncFolder),
                        scanResult,
                        fileLock);
            } else {
                item = new VfsFenbezaFile(new FileFolderLocation(endpointId, syncPointId, accessPoint.getAccessPoint().getName(), virtualPath, name), fileId, fileVersionId, modifiedTime, locallyModifiedTime, serverLength, length, localFileVersionId, isDeleted,
                        hasThumbnail, new VfsSyncItem(isFavorite, isFollowed, itemSettings, false, isInVisibleSyncFolder),
                        scanResult,
                        fileLock);
            }
            // Records whether the settings came from the file's own synchronize row rather than
            // from its folder.
            item.setSynchronizationSettingsSetDirectly(explicitSynchronization);
            result.add(item);

            // Advances to the next row; once the cursor is past the last row, isAfterLast ends the
            // loop.
            cursor.moveToNext();
        }
        return result;
    }

    @Override
    protected String getTableName() {
        // The LEFT JOINs keep every file row even when it has no matching key or list entry; the
        // unmatched side comes back as NULL columns, which read tests with isNull.
        return "FILES AS F " +
                "LEFT JOIN SECURE_STORAGE_FILES AS SECURE ON (F_ENDPOINT_ID=SECURE_ENDPOINT_ID AND F_SYNCPOINT_ID=SECURE_SYNCPOINT_ID AND F_LOCAL_FILE_VERSION_ID=SECURE_FILE_VERSION_ID) " +
                "LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FILE_NAME=SYNC_NAME) " +
                "LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FILE_NAME=NOT_SYNC_NAME)";
    }
}
