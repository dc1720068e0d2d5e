/*
 * Lists the file rows of one folder, matched by endpoint, syncpoint and exact virtual path, and
 * turns each row into a VfsFenbezaFile or VfsFenbezaEncryptedFile. FILES is left-joined to the
 * secure-storage, to-synchronize and not-to-synchronize tables, so one row shows whether a
 * security key exists and whether the item was explicitly included or excluded. read combines
 * those join results with the repository's per-item settings, the selective syncPaths and the
 * access point's storage type to set each file's sync flags and choose its class. The column
 * aliases from getColumns are reused in the join and filter text, so all three must change
 * together.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaEncryptedFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;

import java.util.ArrayList;
import java.util.List;

/**
 * This query retrieves list of file items.
 */
public class FileListQuery extends VirtualItemListQuery {
    /**
     * JSON parser.
     */
    private final Serializer jsonParser;
    /**
     * Synchronization settings.
     */
    private final VfsItemSynchronizationSettings syncSettings;
    /**
     * Selective paths.
     */
    private final List<String> syncPaths;
    /**
     * Access point.
     */
    private final VfsFenbezaAccessPoint accessPoint;

    /**
     * Constructor.
     *
     * @param store               Store.
     * @param endpointId          Endpoint id.
     * @param syncPointId         Syncpoint id.
     * @param virtualPath         Virtual path.
     * @param db                  Database.
     * @param jsonParser          JSON parser.
     * @param syncSettings        Synchronization settings.
     * @param syncPaths           Selective paths.
     * @param fenbezaAccessPoint Access point.
     */
    public FileListQuery(VfsDatabaseRepository store, int endpointId, long syncPointId, String virtualPath, SQLiteDatabase db, Serializer jsonParser, VfsItemSynchronizationSettings syncSettings, List<String> syncPaths, VfsFenbezaAccessPoint fenbezaAccessPoint) {
        super(store, endpointId, syncPointId, virtualPath);

        this.jsonParser = jsonParser;
        this.syncSettings = syncSettings;
        // Kept by reference, so the caller's later changes to the list are seen when read runs.
        this.syncPaths = syncPaths;
        // Must be non-null before read runs: every row reads its name for the location, and some
        // rows also read its storage type.
        this.accessPoint = fenbezaAccessPoint;
    }

    @Override
    protected String[] getColumns() {
        // Each column is aliased with its table prefix because the joined tables share names such
        // as ENDPOINT_ID and VIRTUAL_PATH; read looks columns up only by these aliases.
        return new String[]{
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.SYNCPOINT_ID AS F_SYNCPOINT_ID",
                "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
                "F.FILE_NAME AS F_FILE_NAME",
                "F.FILE_ID AS F_FILE_ID",
                "F.IS_FAVORITE AS F_IS_FAVORITE",
                "F.IS_FOLLOWED AS F_IS_FOLLOWED",
                "F.SERVER_FILE_VERSION_ID AS F_SERVER_FILE_VERSION_ID",
                "F.LOCAL_FILE_VERSION_ID AS F_LOCAL_FILE_VERSION_ID",
                "F.SERVER_MODIFIED_TIME AS F_SERVER_MODIFIED_TIME",
                "F.LOCAL_MODIFIED_TIME AS F_LOCAL_MODIFIED_TIME",
                "F.SERVER_LENGTH AS F_SERVER_LENGTH",
                "F.LOCAL_LENGTH AS F_LOCAL_LENGTH",
                "F.IS_DELETED AS F_IS_DELETED",
                "F.HAS_THUMBNAIL AS F_HAS_THUMBNAIL",
                "F.DAS_SCAN_RESULT AS F_DAS_SCAN_RESULT",
                "F.FILE_LOCK AS F_FILE_LOCK",

                // the following columns are requested to tell if file is encrypted or no
                "SECURE.ENDPOINT_ID AS SECURE_ENDPOINT_ID",
                "SECURE.SYNCPOINT_ID AS SECURE_SYNCPOINT_ID",
                "SECURE.FILE_VERSION_ID AS SECURE_FILE_VERSION_ID",
                "SECURE.SECURITY_KEY AS SECURE_SECURITY_KEY",

                // the following columns are requested to tell if item is explicitly synchronized or no
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",

                // the following columns are requested to tell if item is explicitly unsynchronized or no
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.SYNCPOINT_ID AS NOT_SYNC_SYNCPOINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME"
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> files = new ArrayList<>();

        // An empty result returns an empty list, never null; moveToFirst also positions the cursor
        // for the loop below.
        if (!cursor.moveToFirst()) {
            return files;
        }

        // Column indexes are resolved once before the loop, since they are the same for every row.
        int virtualPathIndex = cursor.getColumnIndex("F_VIRTUAL_PATH");
        int nameIndex = cursor.getColumnIndex("F_FILE_NAME");
        int fileIdIndex = cursor.getColumnIndex("F_FILE_ID");
        int isFavoriteIndex = cursor.getColumnIndex("F_IS_FAVORITE");
        int isFollowedIndex = cursor.getColumnIndex("F_IS_FOLLOWED");
        int serverVersionIdIndex = cursor.getColumnIndex("F_SERVER_FILE_VERSION_ID");
        int localVersionIdIndex = cursor.getColumnIndex("F_LOCAL_FILE_VERSION_ID");
        int serverModifiedTimeIndex = cursor.getColumnIndex("F_SERVER_MODIFIED_TIME");
        int localModifiedTimeIndex = cursor.getColumnIndex("F_LOCAL_MODIFIED_TIME");
        int serverLengthIndex = cursor.getColumnIndex("F_SERVER_LENGTH");
        int localLengthIndex = cursor.getColumnIndex("F_LOCAL_LENGTH");
        int isDeletedIndex = cursor.getColumnIndex("F_IS_DELETED");
        int hasThumbnailIndex = cursor.getColumnIndex("F_HAS_THUMBNAIL");
        int securityKeyIndex = cursor.getColumnIndex("SECURE_SECURITY_KEY");
        int syncConditionIndex = cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION");
        int dasResultIndex = cursor.getColumnIndex("F_DAS_SCAN_RESULT");
        int fileLockIndex = cursor.getColumnIndex("F_FILE_LOCK");

        while (!cursor.isAfterLast()) {
            String virtualPath = cursor.getString(virtualPathIndex);
            String name = cursor.getString(nameIndex);
            long fileId = cursor.getLong(fileIdIndex);
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
            long serverVersionId = cursor.getLong(serverVersionIdIndex);
            long localVersionId = cursor.getLong(localVersionIdIndex);
            long serverModifiedTime = cursor.getLong(serverModifiedTimeIndex);
            long localModifiedTime = cursor.getLong(localModifiedTimeIndex);
            long serverLength = cursor.getLong(serverLengthIndex);
            long localLength = cursor.getLong(localLengthIndex);
            boolean isDeleted = cursor.getInt(isDeletedIndex) != 0;
            boolean hasThumbnail = cursor.getInt(hasThumbnailIndex) != 0;
            // A file with no SECURE row gets a NULL key, kept as null rather than 0 because it
            // decides the encrypted form later.
            Long securityKey = cursor.isNull(securityKeyIndex) ? null : cursor.getLong(securityKeyIndex);
            VfsItemSynchronizationSettings.SynchronizationCondition syncCondition = null;
            String dasResultJson = cursor.getString(dasResultIndex);
            // The scan result and lock are stored as JSON text; a NULL column yields a null object
            // without calling the parser.
            DasScanResult dasScanResult = dasResultJson != null ? this.jsonParser.fromJson(dasResultJson, DasScanResult.class) : null;
            String fileLockJson = cursor.getString(fileLockIndex);
            FileLock fileLock = fileLockJson != null ? this.jsonParser.fromJson(fileLockJson, FileLock.class) : null;

            // never pass sync condition for deleted files
            boolean samedir = false;
            // samedir records whether the item has its own SYNC row with a condition, doSelected
            // comes from the NOT_SYNC join or the selective paths, and both stay false for deleted
            // files.
            boolean doSelected = false;
            VfsItemSynchronizationSettings itemSettings = null;
            if (!isDeleted) {
                // A SYNC row exists only when the item is listed for synchronization; its stored
                // integer is mapped back to the condition enum.
                if (!cursor.isNull(syncConditionIndex)) {
                    int syncConditionInt = cursor.getInt(syncConditionIndex);
                    syncCondition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(syncConditionInt);
                }
                samedir = syncCondition != null;
                // These checks run only when no direct condition was found and syncSettings is not
                // null: a NOT_SYNC row is enough, otherwise startsWithAnyPrefix is asked about
                // syncPaths with the row's path and name.
                if (!samedir && syncSettings != null) {
                    doSelected = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
                    if (!doSelected) {
                        doSelected = VirtualFileSystemManager.startsWithAnyPrefix(syncPaths, virtualPath, name);
                    }
                }

                // One repository lookup per non-deleted file; deleted files keep null settings.
                itemSettings = store.getSynchronizationSettings(syncPointId, virtualPath, name);
            }

            // The encrypted form is refused only when the item has settings, is not selected and
            // the storage is not Encrypted, and a key is still required. Example: a deleted file
            // has null settings, so a key gives an encrypted file; a non-deleted file with
            // settings, doSelected false and non-Encrypted storage gives a plain file even with a
            // key.
            boolean doEncrypted = !(itemSettings != null && !doSelected && accessPoint.getStorageType() != VfsAccessPoint.StorageType.Encrypted);
            doEncrypted = doEncrypted && securityKey != null;

            // The location takes the access point's name from the field, not from the row.
            FileFolderLocation location = new FileFolderLocation(endpointId, syncPointId, accessPoint.getAccessPoint().getName(), virtualPath, name);
            // The fourth VfsSyncItem argument is always false here; the direct-sync state is set
            // on the file afterwards from samedir.
            VfsSyncItem syncItem = new VfsSyncItem(isFavorite, isFollowed, itemSettings, false, doSelected);
            VfsFenbezaFile file = !doEncrypted ?
                    new VfsFenbezaFile(location, fileId, serverVersionId, serverModifiedTime, localModifiedTime, serverLength, localLength, localVersionId, isDeleted, hasThumbnail, syncItem, dasScanResult, fileLock) :
                    new VfsFenbezaEncryptedFile(location, fileId, serverVersionId, serverModifiedTime, localModifiedTime, serverLength, localLength, localVersionId, isDeleted, hasThumbnail, syncItem, dasScanResult, fileLock);
            file.setSynchronizationSettingsSetDirectly(samedir);
            files.add(file);

            // Advancing last lets the isAfterLast check end the loop after the final row.
            cursor.moveToNext();
        }

        return files;
    }

    @Override
    protected String getTableName() {
        // The ON clauses compare the F_, SECURE_, SYNC_ and NOT_SYNC_ aliases defined in
        // getColumns. The secure join matches only on the local file version id.
        return "FILES AS F"
                // join with secure_storage_files - to know which file is encrypted
                + " LEFT JOIN SECURE_STORAGE_FILES AS SECURE ON (F_ENDPOINT_ID=SECURE_ENDPOINT_ID AND F_SYNCPOINT_ID=SECURE_SYNCPOINT_ID"
                + " AND F_LOCAL_FILE_VERSION_ID=SECURE_FILE_VERSION_ID)"
                // join with files_and_folders_to_synchronize - to know which item is explicitly requested for sync
                + " LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID"
                + " AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FILE_NAME=SYNC_NAME)"
                // join with files_and_folders_to_not_synchronize - to know which item is explicitly excluded from sync
                + " LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID"
                + " AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FILE_NAME=NOT_SYNC_NAME)";
    }

    @Override
    protected String getSelection() {
        // The virtual path must match exactly, so only items directly in that folder are returned;
        // the three placeholders are filled by the inherited getSelectionArgs.
        return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_VIRTUAL_PATH=?";
    }

}
