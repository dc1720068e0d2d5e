/*
 * Builds one folder either by parent path and name or, when the inherited virtualPath is null, by
 * folder id. The table joins each FOLDERS row with its optional own sync entry, its optional
 * do-not-sync entry and its required SYNCPOINTS row, so one cursor row holds everything the folder
 * needs. read copies the row into locals and closes the cursor, then asks the repository for the
 * parent's settings, the folder's flag state and, if content is known, its children. The sync
 * settings come from the folder's own condition first, then from its parent's settings.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.filesystem.query.queries.VfsItemQuery;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

import java.util.List;

/**
 * Loads one folder with its own sync condition, its do-not-sync mark and its sync point name, and
 * builds a VfsFenbezaFolder. Returns null when no row matches.
 */
public class FolderSyncQuery extends VfsItemQuery {

    private final long folderId;
    private final Serializer deserializer;

    public FolderSyncQuery(VfsDatabaseRepository virtualFileSystem,
                           int endpointId,
                           long syncPointId,
                           String virtualPath,
                           String folderName,
                           Serializer deserializer){
        super(virtualFileSystem, endpointId, syncPointId, virtualPath, folderName);
        // The id branch of getSelection and getSelectionArgs binds this value whenever virtualPath
        // is null.
        folderId = -1;
        this.deserializer = deserializer;
    }

    @Override
    protected String getSelection() {
        // With a path the folder is found by path and name, otherwise by F_FOLDER_ID.
        if (virtualPath != null){
            return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_VIRTUAL_PATH=? AND F_FOLDER_NAME=?";
        }
        return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_FOLDER_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // Must follow the same branch as getSelection so the argument count matches the
        // placeholders: four with a path, three without.
        if (virtualPath != null){
            return new String[]{String.valueOf(endpointId), String.valueOf(syncpointId),
                    virtualPath,
                    fileName};
        }
        return new String[]{String.valueOf(endpointId), String.valueOf(syncpointId),
                String.valueOf(folderId)};
    }

    @Override
    protected String[] getColumns() {
        // Each column gets a table-prefixed alias, so read can tell the four joined tables apart
        // even where they share a column name such as ENDPOINT_ID.
        return new String[]{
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
                "NOT_SYNC.NAME AS NOT_SYNC_NAME",
                "SYNCPOINTS.ENDPOINT_ID AS SYNCPOINTS_ENDPOINT_ID",
                "SYNCPOINTS.SYNCPOINT_ID AS SYNCPOINTS_SYNCPOINT_ID",
                "SYNCPOINTS.SYNCPOINT_NAME AS SYNCPOINTS_SYNCPOINT_NAME"
        };
    }

    @Override
    protected VfsFenbezaFolder read(Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }

        long folderSyncPointId = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
        String folderVirtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        String folderFolderName = cursor.getString(cursor.getColumnIndex("F_FOLDER_NAME"));
        long folderFolderId = cursor.getLong(cursor.getColumnIndex("F_FOLDER_ID"));
        // Flags are stored as integers; any nonzero value counts as true.
        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        boolean isDeleted = cursor.getInt(cursor.getColumnIndex("F_IS_DELETED")) != 0;
        boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;

        String dasScanResultAsJson = cursor.getString(cursor.getColumnIndex("F_DAS_SCAN_RESULT"));
        // A null DAS_SCAN_RESULT column gives a null scan result without calling the deserializer.
        DasScanResult scanResult = dasScanResultAsJson != null ? (DasScanResult) deserializer.fromJson(dasScanResultAsJson, DasScanResult.class): null;

        // The stored path is split so its last segment becomes the item name and the rest the
        // parent path; for example segments a, b, c give a parent joined from a and b with name c,
        // while a single segment a serves as both parent and name.
        String[] folderSegments = VirtualPathHelper.splitSegments(folderVirtualPath, VirtualPathHelper.PathType.FenbezaPath);
        String localParentPath = VirtualPathHelper.joinSegmentsCount(folderSegments,
                folderSegments.length == 1 ? 1 : folderSegments.length - 1,
                VirtualPathHelper.PathType.FenbezaPath);
        String localItemName = folderSegments[folderSegments.length - 1];

        VfsItemSynchronizationSettings.SynchronizationCondition ownSettingsCondition =
                null;
        // The LEFT JOIN leaves this column NULL when the folder has no row in
        // FILES_AND_FOLDERS_TO_SYNCHRONIZE, so ownSettingsCondition stays null.
        if (!cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"))) {
            ownSettingsCondition = VfsItemSynchronizationSettings.SynchronizationCondition
                    .getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex(
                            "SYNC_SYNCHRONIZATION_CONDITION")));
        }

        // A non-null id means a matching row exists in FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE.
        boolean isDoNotSync = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
        String folderSyncpointName = cursor.getString(cursor.getColumnIndex("SYNCPOINTS_SYNCPOINT_NAME"));

        // Every cursor value is read before this point; the steps below use only locals and
        // repository calls.
        cursor.close();

        // Settings are asked for the folder's parent path and item name, using the sync point id
        // stored in the row.
        VfsItemSynchronizationSettings parentSettings = super.virtualFileSystem.getSynchronizationSettings(
                folderSyncPointId, localParentPath, localItemName);

        // True when the repository returned no settings for the parent; passed on only when the
        // folder has its own condition.
        boolean isEmptyFolder = parentSettings == null;

        boolean hasOwnSettings =
                ownSettingsCondition != null;
        VfsItemSynchronizationSettings folderSettings = null;

        boolean isContentSynchronized = false;

        // An own condition wins: the settings are marked as own and carry no synchronizing folder
        // name.
        if (hasOwnSettings) {
            folderSettings = new VfsItemSynchronizationSettings(
                    ownSettingsCondition, hasOwnSettings, null, isEmptyFolder);
        } else if (parentSettings != null) {
            // Direct parent settings make the folder's own name the synchronizing name; otherwise
            // the name of the folder the parent inherits from is used.
            String path = parentSettings.isDirectlySynchronized() ? localItemName :
                    parentSettings.getDirectlySynchronizingFolderName();
            String name;
            // an empty name means the access point itself is the synchronizing folder
            if (path.equals("")) {
                VfsAccessPoint accessPoint = super.virtualFileSystem
                        .getAccessPoint(syncpointId);
                name = accessPoint.getAccessPoint().getName();
            } else {
                name = path;
            }
            folderSettings = new VfsItemSynchronizationSettings(
                    ownSettingsCondition == null ? parentSettings
                            .getSynchronizationCondition() : ownSettingsCondition,
                    false, name, false);
        }

        // Only without own settings: a do-not-sync mark makes this true, otherwise the
        // repository's flag for the folder decides; with own settings it stays false.
        if (!hasOwnSettings) {
            isContentSynchronized = !isDoNotSync ? super.virtualFileSystem.isItemFlagged(
                    folderSyncPointId, folderVirtualPath, folderFolderName)
                    : true;
        }

        cursor.close();

        // Full path used for the child lookups; if the separator is "/", path "docs/" and name "a"
        // give "docs/a/", while an empty name leaves the stored path as is.
        String path = folderFolderName.equals("") ? folderVirtualPath :
                folderVirtualPath + folderFolderName
                        + VirtualPathHelper.getSeparator(
                        VirtualPathHelper.PathType.FenbezaPath);

        List childItems = null;
        List fileOrFolderChildren = null;

        // Children are loaded only when content is known; otherwise both lists stay null.
        if (isContentKnown) {
            childItems = ListUtils.castList(virtualFileSystem.findChildItems(folderSyncPointId, path));
            fileOrFolderChildren = ListUtils.castList(virtualFileSystem
                    .getRealChildItems(folderSyncPointId, path));
        }

        // The location combines the query's endpointId with the sync point id and name read from
        // the row.
        return new VfsFenbezaFolder(new FileFolderLocation(endpointId,
                folderSyncPointId, folderSyncpointName, folderVirtualPath, folderFolderName),
                isDeleted,
                folderFolderId,
                childItems,
                fileOrFolderChildren,
                new VfsSyncItem(isFavorite, false, folderSettings,
                        isContentKnown, isContentSynchronized), scanResult);
    }

    @Override
    protected String getTableName() {
        // The LEFT JOINs keep a folder that has no SYNC or NOT_SYNC row, while the inner JOIN
        // drops a folder without a matching SYNCPOINTS row, in which case read finds no row.
        return "FOLDERS AS F LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=SYNC_NAME) LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=NOT_SYNC_NAME) JOIN SYNCPOINTS AS SYNCPOINTS ON (F_ENDPOINT_ID=SYNCPOINTS_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNCPOINTS_SYNCPOINT_ID)";
    }
}
