/*
 * Reads FOLDERS rows through two left joins and turns each non-deleted one into a VfsFenbezaFolder
 * with its synchronization settings and its not-synchronized flag. getTableName builds the joins,
 * and getColumns prefixes each column with F_, SYNC_ or NOT_SYNC_ so that read can tell the tables
 * apart. For each row, read asks virtualFileSystem for the settings of the folder's own path entry
 * and for the syncpoint's folder paths. It then chooses between a direct condition from the SYNC
 * row and settings inherited from that entry. The cached access point is the only state kept
 * across rows.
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
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads Fenbeza folders joined with their synchronize and not-synchronize entries, and builds
 * their sync settings.
 */
public class FenbezaFolderQuery extends FavoriteFilesQuery {
    public FenbezaFolderQuery(int endpointId, VfsDatabaseRepository databaseRepository) {
        super(endpointId, databaseRepository);
    }

    @Override
    protected String[] getColumns() {
        return new String[]{
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.SYNCPOINT_ID AS F_SYNCPOINT_ID",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FOLDER_NAME AS F_FOLDER_NAME",
                "F.FOLDER_ID AS F_FOLDER_ID",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_DELETED AS F_IS_DELETED",
                "F.IS_CONTENT_KNOWN AS F_IS_CONTENT_KNOWN",

                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",

                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.SYNCPOINT_ID AS NOT_SYNC_SYNCPOINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME",
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> items = new ArrayList<VfsRealItem>();

        // The access point is fetched lazily, at most once per syncpoint in a row, and only when an
        // inherited folder name is empty.
        VfsAccessPoint accessPoint = null;
        // Remembers which syncpoint the cached accessPoint belongs to; the starting 0 never
        // matters, because the null check forces the first fetch.
        long accessPointSyncpoint = 0;

        // An empty cursor returns an empty list before any settings lookups run.
        boolean hasData = cursor.moveToFirst();
        if (!hasData) {
            return items;
        }

        while (!cursor.isAfterLast()) {
            // Indexes are looked up by alias on every row, so these names must stay in step with
            // the aliases in getColumns.
            final int endpoint = cursor.getInt(cursor.getColumnIndex("F_ENDPOINT_ID"));
            final long syncpoint = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
            final String virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
            final String folderName = cursor.getString(cursor.getColumnIndex("F_FOLDER_NAME"));
            final long folderId = cursor.getLong(cursor.getColumnIndex("F_FOLDER_ID"));
            final boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
            final boolean isDeleted = cursor.getInt(cursor.getColumnIndex("F_IS_DELETED")) != 0;
            final boolean isContentKnown = cursor.getInt(cursor.getColumnIndex("F_IS_CONTENT_KNOWN")) != 0;

            boolean syncSetDirectly = false;

            // Deleted rows are skipped entirely and never returned; the cursor still advances at
            // the end of the loop.
            if (!isDeleted) {
                String name;
                String path;

                // The root gets the root path and an empty name. Any other folder is split into a
                // parent path and a last segment: segments a, b, c give a parent path joined from
                // a and b, and the name c.
                if (virtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath))) {
                    path = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath);
                    name = "";
                } else {
                    final String[] pathParts = VirtualPathHelper.splitSegments(virtualPath, VirtualPathHelper.PathType.FenbezaPath);
                    path = VirtualPathHelper.joinSegmentsCount(pathParts, pathParts.length - 1, VirtualPathHelper.PathType.FenbezaPath);
                    name = pathParts[pathParts.length - 1];
                }

                // Settings for the folder's own path entry; a null result is read below as the
                // folder being set directly on its parent.
                VfsItemSynchronizationSettings folderSettings = this.virtualFileSystem.getSynchronizationSettings(syncpoint, path, name);
                // The syncpoint's folder paths, used only in the prefix test that marks a folder
                // as not synchronized.
                List<String> parts = this.virtualFileSystem.getFolderPaths(syncpoint);

                VfsItemSynchronizationSettings syncSettings = null;
                boolean isNotSync = false;

                final boolean isFolderSetDirectlyToParent = folderSettings == null;
                // A SYNC row from the left join means a condition was set on this folder itself;
                // with no match the column is NULL and condition stays null. If more than one
                // entry matches, the folder appears once per match.
                VfsItemSynchronizationSettings.SynchronizationCondition condition = cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")) ? null :
                        VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(cursor.getInt(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION")));

                syncSetDirectly = condition != null;

                boolean isValidCondition = condition != null;

                // A direct condition wins: the settings are marked valid, carry no inherited
                // folder name, and the folder is never flagged as not synchronized.
                if (isValidCondition) {
                    syncSettings = new VfsItemSynchronizationSettings(
                            condition,
                            isValidCondition,
                            null,
                            isFolderSetDirectlyToParent);
                    isNotSync = false;
                } else {
                    // Without a direct condition, settings are inherited only when folderSettings
                    // exists; otherwise syncSettings stays null and isNotSync stays false.
                    if (folderSettings != null) {
                        // The synchronizing folder's name is this folder's own name when its entry
                        // is directly synchronized, and otherwise the name of the folder that is;
                        // an empty result falls back to the access point name.
                        String fill = folderSettings.isDirectlySynchronized() ? name : folderSettings.getDirectlySynchronizingFolderName();
                        if (fill.equals("")) {
                            // A row from a different syncpoint replaces the cache, so rows that
                            // need the fallback in syncpoint order 5, 7, 5 fetch three times.
                            if (accessPoint == null || accessPointSyncpoint != syncpoint) {
                                accessPoint = (VfsFenbezaAccessPoint) this.virtualFileSystem.getAccessPoint(syncpoint);
                                accessPointSyncpoint = syncpoint;
                            }
                            fill = accessPoint.getAccessPoint().getName();
                        }
                        syncSettings = new VfsItemSynchronizationSettings(
                                condition == null ? folderSettings.getSynchronizationCondition() : condition,
                                false,
                                fill,
                                false);
                        // if not null also excluded; that means not synchronized
                        isNotSync = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
                        // Without a NOT_SYNC row, the folder still counts as not synchronized when
                        // the prefix test against the syncpoint's folder paths matches it.
                        if (!isNotSync) {
                            isNotSync = VirtualFileSystemManager.startsWithAnyPrefix(parts, virtualPath, folderName);
                        }
                    }
                }

                final FileFolderLocation folderLocation = new FileFolderLocation(
                        endpoint,
                        syncpoint,
                        null,
                        virtualPath,
                        folderName);

                // isDeleted is always false here, because deleted rows never reach this point.
                final VfsFenbezaFolder syncItem = new VfsFenbezaFolder(
                        folderLocation,
                        isDeleted,
                        folderId,
                        new VfsSyncItem(isFavorite, false, syncSettings, isContentKnown, isNotSync));

                // Records whether a SYNC row supplied the condition, separately from the settings
                // object.
                syncItem.setSynchronizationSettingsSetDirectly(syncSetDirectly);

                items.add(syncItem);
            }

            // This must also run for skipped deleted rows, or the loop would stay on the same row
            // forever.
            cursor.moveToNext();
        }

        return items;
    }

    @Override
    protected String getTableName() {
        // Left joins keep folders that have no synchronize or not-synchronize entry, with the
        // joined columns NULL; both joins match on endpoint, syncpoint, path and name.
        return "FOLDERS AS F " +
                "LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON " +
                "(" +
                "F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND " +
                "F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND " +
                "F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND " +
                "F_FOLDER_NAME=SYNC_NAME" +
                ") " +
                "LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON " +
                "(" +
                "F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND " +
                "F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND " +
                "F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND " +
                "F_FOLDER_NAME=NOT_SYNC_NAME" +
                ")";
    }
}
