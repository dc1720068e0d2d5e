/*
 * Lists the folders directly under one virtual path of a sync point as VfsFenbezaFolder items,
 * each with sync settings taken from its own condition or from the settings of the queried path.
 * The table starts from SYNCPOINTS and left-joins FOLDERS, own sync entries and do-not-sync
 * entries; the selection keeps rows of the given endpoint, sync point and path with a non-empty
 * folder name. read fetches the path's settings and the sync point's folder paths once, then
 * builds one folder per row, loading the access point at most once. No children are loaded, so
 * each folder gets null child lists.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.filesystem.query.queries.PathListQuery;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

import java.util.ArrayList;
import java.util.List;

public class SyncPointFolderQuery extends PathListQuery {

    /**
     * Parses each row's DAS_SCAN_RESULT JSON.
     */
    private Serializer deserializer;

    public SyncPointFolderQuery(VfsDatabaseRepository virtualFileSystem,
                                int endpointId,
                                long syncpointId,
                                String virtualPath,
                                Serializer deserializer) {
        super(virtualFileSystem, endpointId, syncpointId, virtualPath);
        this.deserializer = deserializer;
    }

    @Override
    protected String[] getColumns() {
        // Table-prefixed aliases keep same-named columns of the four joined tables apart.
        return new String[]{
                "S.ENDPOINT_ID AS S_ENDPOINT_ID",
                "S.SYNCPOINT_ID AS S_SYNCPOINT_ID",
                "S.SYNCPOINT_NAME AS S_SYNCPOINT_NAME",
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.SYNCPOINT_ID AS F_SYNCPOINT_ID",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.FOLDER_ID AS F_FOLDER_ID",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_DELETED AS F_IS_DELETED",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",
                "F.DAS_SCAN_RESULT AS F_DAS_SCAN_RESULT",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.SYNCPOINT_ID AS NOT_SYNC_SYNCPOINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME"
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> folders = new ArrayList<>();

        // No rows give an empty list, never null.
        if (!cursor.moveToFirst()) {
            return folders;
        }


        // The queried path is split into a parent part and a name part, segments[0] and
        // segments[1], to fetch the settings that every folder in the result may inherit.
        String[] segments = VirtualPathHelper.splitPath(virtualPath,
                VirtualPathHelper.PathType.FenbezaPath);
        VfsItemSynchronizationSettings itemSettings = super
                .virtualFileSystem.getSynchronizationSettings(syncpointId,
                        segments[0], segments[1]);

        // Fetched once before the loop; each row's path and name are tested against these
        // prefixes.
        List<String> folderPaths = super.virtualFileSystem.getFolderPaths(syncpointId);

        // Column indexes are resolved once, outside the loop.
        int syncpointIdColumn = cursor.getColumnIndex("S_SYNCPOINT_ID");
        int syncpointNameColumn = cursor.getColumnIndex("S_SYNCPOINT_NAME");
        int virtualPathColumn = cursor.getColumnIndex("F_VIRTUAL_PATH");
        int folderNameColumn = cursor.getColumnIndex("F_FOLDER_NAME");
        int folderIdColumn = cursor.getColumnIndex("F_FOLDER_ID");
        int isFavoriteColumn = cursor.getColumnIndex("F_IS_FAVORITE");
        int isDeletedColumn = cursor.getColumnIndex("F_IS_DELETED");
        int isContentKnownColumn = cursor.getColumnIndex("F_IS_CONTENT_KNOWN");
        int synchronizationConditionColumn = cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION");
        int syncpointIdNotSyncColumn = cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID");
        int dasScanResultColumn = cursor.getColumnIndex("F_DAS_SCAN_RESULT");

        VfsAccessPoint accessPoint = null;
        while (!cursor.isAfterLast()) {
            long folderSyncpointId = cursor.getLong(syncpointIdColumn);
            String folderSyncpointName = cursor.getString(syncpointNameColumn);
            String folderVirtualPath = cursor
                    .getString(virtualPathColumn);
            String folderFolderName = cursor
                    .getString(folderNameColumn);

            // The selection already excludes empty names, so a row with one stops the whole read
            // with an exception.
            if (folderFolderName.equals("")) {
                throw new IllegalStateException();
            }
            long folderId = cursor.getLong(folderIdColumn);
            boolean isFavorite = cursor
                    .getInt(isFavoriteColumn) != 0;
            boolean isDeleted = cursor
                    .getInt(isDeletedColumn) != 0;
            boolean isContentKnown = cursor.getInt(isContentKnownColumn)
                    != 0;
            String dasScanResultAsJson = cursor.getString(dasScanResultColumn);


            // True when the queried path has no settings; used only when a folder has its own
            // condition.
            boolean itemWithoutSettings = itemSettings == null;
            boolean hasSynchronizationConditionSet;
            VfsItemSynchronizationSettings.SynchronizationCondition ownSettingsCondition =
                    null;
            if (!cursor
                    .isNull(synchronizationConditionColumn)) {
                ownSettingsCondition = VfsItemSynchronizationSettings.SynchronizationCondition
                        .getSynchronizationCondition(cursor
                                .getInt(synchronizationConditionColumn));
            }
            // Stored on the folder after it is built, through
            // setSynchronizationSettingsSetDirectly.
            hasSynchronizationConditionSet = ownSettingsCondition != null;
            boolean hasOwnSettings =
                    ownSettingsCondition != null;
            VfsItemSynchronizationSettings folderSettings = null;
            boolean folderContentSynchronized = false;
            // Own condition: settings are marked as own with no synchronizing folder name, and
            // folderContentSynchronized stays false.
            if (hasOwnSettings) {
                folderSettings = new VfsItemSynchronizationSettings(ownSettingsCondition,
                        hasOwnSettings,
                        null, itemWithoutSettings);
            } else if (itemSettings != null) {
                String path =
                        null;
                // Direct settings on the queried path make its last segment the name; otherwise
                // the name of the folder it inherits from is used.
                if (itemSettings.isDirectlySynchronized()) {
                    path = segments[1];
                } else {
                    path = itemSettings
                            .getDirectlySynchronizingFolderName();
                }
                String name = path;
                // an empty name means the access point itself is the synchronizing folder
                if (name.equals("")) {
                    // Loaded on first need and reused for later rows; the cast expects this sync
                    // point to return a Fenbeza access point.
                    if (accessPoint == null) {
                        accessPoint = super.virtualFileSystem
                                .getAccessPoint(syncpointId);
                    }
                    name = ((VfsFenbezaAccessPoint) accessPoint)
                            .getAccessPoint().getName();
                }
                folderSettings = new VfsItemSynchronizationSettings(
                        ownSettingsCondition == null ? itemSettings
                                .getSynchronizationCondition()
                                : ownSettingsCondition, false, name, false);
                // True when a do-not-sync row matched; otherwise true only if startsWithAnyPrefix
                // finds the folder's path and name under one of the sync point's folder paths.
                folderContentSynchronized = !cursor
                        .isNull(syncpointIdNotSyncColumn);
                folderContentSynchronized = folderContentSynchronized ? folderContentSynchronized
                        : VirtualFileSystemManager.startsWithAnyPrefix(folderPaths,
                        folderVirtualPath, folderFolderName);
            }

            DasScanResult scanResult = dasScanResultAsJson != null ? (DasScanResult) deserializer.fromJson(dasScanResultAsJson,
                    DasScanResult.class) : null;

            // The location combines the query's endpointId with the sync point id and name read
            // from the row.
            FileFolderLocation location = new FileFolderLocation(endpointId, folderSyncpointId,
                    folderSyncpointName, folderVirtualPath, folderFolderName);
            VfsSyncItem syncItem = new VfsSyncItem(isFavorite, false, folderSettings,
                    isContentKnown, folderContentSynchronized);
            VfsFenbezaFolder folder = new VfsFenbezaFolder(
                    location,
                    isDeleted,
                    folderId,
                    null,
                    null,
                    syncItem,
                    scanResult);
            folder.setSynchronizationSettingsSetDirectly(hasSynchronizationConditionSet);
            folders.add(folder);
            // Advances after each add; the loop ends once the cursor passes the last row.
            cursor.moveToNext();
        }


        return folders;
    }

    @Override
    protected String getSelection() {
        // The name filter here is the rule that read checks again.
        return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_VIRTUAL_PATH=? AND F_FOLDER_NAME <> ''";
    }

    @Override
    protected String getTableName() {
        // The LEFT JOIN from SYNCPOINTS would keep a sync point with no folders, but the F_
        // conditions in the selection drop such rows, because a NULL column never equals a bound
        // value.
        return "SYNCPOINTS AS S LEFT JOIN FOLDERS AS F ON (S_ENDPOINT_ID=F_ENDPOINT_ID AND S_SYNCPOINT_ID=F_SYNCPOINT_ID) LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=SYNC_NAME) LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=NOT_SYNC_NAME)";
    }
}
