/*
 * Loads one file row, found either by virtual path and name or by file id within an endpoint and
 * syncpoint, and builds a VfsFenbezaFile or VfsFenbezaEncryptedFile from it. The constructor used
 * picks the lookup, and getSelection and getSelectionArgs branch on whether virtualPath is set.
 * Three left joins show whether a security key exists and whether the item has its own sync or
 * not-sync entry. read then asks the repository for flags, settings and the access point before
 * choosing the class, and it closes the cursor itself.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaEncryptedFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileLock;

/**
 * This query retrieves single file item.
 */
public class SingleFileQuery extends VirtualItemQuery {
    /**
     * File id, -1 when the file is looked up by path and name.
     */
    private final long fileId;
    /**
     * JSON parser.
     */
    private final Serializer jsonParser;



    /**
     * Constructor.
     *
     * @param store      Store.
     * @param endpointId Endpoint id.
     * @param syncPointId Syncpoint id.
     * @param virtualPath Virtual path.
     * @param name       Name.
     * @param jsonParser JSON parser.
     */
    public SingleFileQuery(VfsDatabaseRepository store, int endpointId, long syncPointId, String virtualPath, String name, Serializer jsonParser) {
        // The name lookup depends on virtualPath being non-null, because that is what sends
        // getSelection and getSelectionArgs down the path branch.
        super(store, endpointId, syncPointId, virtualPath, name);
        this.fileId = -1L;
        this.jsonParser = jsonParser;
    }

    /**
     * Constructor.
     *
     * @param store      Store.
     * @param endpointId Endpoint id.
     * @param syncPointId Syncpoint id.
     * @param fileId     File id.
     * @param jsonParser JSON parser.
     */
    public SingleFileQuery(VfsDatabaseRepository store, int endpointId, long syncPointId, long fileId, Serializer jsonParser) {
        super(store, endpointId, syncPointId);
        // Zero is accepted and only negative ids are rejected, so the -1 sentinel can never reach
        // the id lookup.
        Preconditions.requireNonNegative(fileId);

        this.fileId = fileId;
        this.jsonParser = jsonParser;
    }

    @Override
    protected String getSelection() {
        if (virtualPath != null) {
            // Path and name go through lower() on both sides, so case is ignored: a lookup for
            // Docs/A.TXT finds a row stored as docs/a.txt.
            return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND lower(F_VIRTUAL_PATH)=lower(?) AND lower(F_FILE_NAME)=lower(?)";
        }

        return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_FILE_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        if (virtualPath != null) {
            // The inherited arguments must fill the four placeholders of the path branch in order:
            // endpoint, syncpoint, path, name.
            return super.getSelectionArgs();
        }

        return new String[]{
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                String.valueOf(fileId)
        };
    }

    @Override
    protected String[] getColumns() {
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
    protected VfsRealItem read(Cursor cursor) {
        // No matching row gives null; when the joins or the case-insensitive match return several
        // rows, only the first is read.
        if (!cursor.moveToFirst()) {
            return null;
        }

        // These locals come from the row and shadow the fields, so the result carries the stored
        // spelling, such as docs/a.txt for a lookup of Docs/A.TXT.
        long syncPointId = cursor.getLong(cursor.getColumnIndex("F_SYNCPOINT_ID"));
        String virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        String name = cursor.getString(cursor.getColumnIndex("F_FILE_NAME"));
        long fileId = cursor.getLong(cursor.getColumnIndex("F_FILE_ID"));
        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        boolean isFollowed = cursor.getInt(cursor.getColumnIndex("F_IS_FOLLOWED")) != 0;
        long serverVersionId = cursor.getLong(cursor.getColumnIndex("F_SERVER_FILE_VERSION_ID"));
        long localVersionId = cursor.getLong(cursor.getColumnIndex("F_LOCAL_FILE_VERSION_ID"));
        long serverModifiedTime = cursor.getLong(cursor.getColumnIndex("F_SERVER_MODIFIED_TIME"));
        long localModifiedTime = cursor.getLong(cursor.getColumnIndex("F_LOCAL_MODIFIED_TIME"));
        long serverLength = cursor.getLong(cursor.getColumnIndex("F_SERVER_LENGTH"));
        long localLength = cursor.getLong(cursor.getColumnIndex("F_LOCAL_LENGTH"));
        boolean isDeleted = cursor.getInt(cursor.getColumnIndex("F_IS_DELETED")) != 0;
        boolean hasThumbnail = cursor.getInt(cursor.getColumnIndex("F_HAS_THUMBNAIL")) != 0;
        String scanResultJson = cursor.getString(cursor.getColumnIndex("F_DAS_SCAN_RESULT"));
        String fileLockJson = cursor.getString(cursor.getColumnIndex("F_FILE_LOCK"));

        DasScanResult scanResult = scanResultJson != null ? this.jsonParser.fromJson(scanResultJson, DasScanResult.class) : null;
        Long securityKey = cursor.isNull(cursor.getColumnIndex("SECURE_SECURITY_KEY")) ? null : cursor.getLong(cursor.getColumnIndex("SECURE_SECURITY_KEY"));
        FileLock fileLock = fileLockJson != null ? this.jsonParser.fromJson(fileLockJson, FileLock.class) : null;

        // doSelected starts true when a NOT_SYNC row exists for this exact item.
        boolean doSelected = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_SYNCPOINT_ID"));
        // A SYNC row of its own means the item itself is synchronized (as in FileListQuery), not excluded.
        boolean direct = !cursor.isNull(cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION"));
        // Closed only after every needed value has been copied out, because the repository calls
        // below come afterwards and no column can be read once it is closed.
        cursor.close();

        // samedir is never set to true here, so the VfsSyncItem always receives false for it.
        boolean samedir = false;
        // Only when the item has neither a NOT_SYNC row nor a SYNC condition does the repository's
        // isItemFlagged decide doSelected.
        if (!doSelected && !direct) {
            doSelected = store.isItemFlagged(syncPointId, virtualPath, name);
        }
        // Each of these is a separate repository call, keyed by the syncpoint read from the row.
        VfsItemSynchronizationSettings itemSettings = store.getSynchronizationSettings(syncPointId, virtualPath, name);
        VfsAccessPoint ap = store.getAccessPoint(syncPointId);
        VfsAccessPoint.StorageType storageType = ap != null ? ap.getStorageType() : null;
        // A file counts as encrypted when it has a key and its storage type is Encrypted or
        // unknown. With no access point, a keyed file is encrypted; on a non-Encrypted access
        // point it becomes a plain file. Item settings and doSelected play no part here.
        boolean doEncrypted = (storageType == null || storageType == VfsAccessPoint.StorageType.Encrypted) && securityKey != null;

        // The access-point name in the location is left null.
        FileFolderLocation location = new FileFolderLocation(endpointId, syncPointId, null, virtualPath, name);
        VfsSyncItem syncItem = new VfsSyncItem(isFavorite, isFollowed, itemSettings, samedir, doSelected);
        VfsFenbezaFile file;
        if (doEncrypted) {
            file = new VfsFenbezaEncryptedFile(location, fileId, serverVersionId, serverModifiedTime, localModifiedTime, serverLength, localLength, localVersionId, isDeleted, hasThumbnail, syncItem, scanResult, fileLock);
        } else {
            file = new VfsFenbezaFile(location, fileId, serverVersionId, serverModifiedTime, localModifiedTime, serverLength, localLength, localVersionId, isDeleted, hasThumbnail, syncItem, scanResult, fileLock);
        }
        return file;
    }

    @Override
    protected String getTableName() {
        // The ON clauses use the aliases from getColumns; the SECURE join accepts a key stored for
        // either the local or the server version id.
        return "FILES AS F"
                // check if the file is encrypted
                + " LEFT JOIN SECURE_STORAGE_FILES AS SECURE ON (F_ENDPOINT_ID=SECURE_ENDPOINT_ID AND F_SYNCPOINT_ID=SECURE_SYNCPOINT_ID"
                + " AND (F_LOCAL_FILE_VERSION_ID=SECURE_FILE_VERSION_ID OR F_SERVER_FILE_VERSION_ID=SECURE_FILE_VERSION_ID))"
                // check if the file is synced
                + " LEFT JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID"
                + " AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FILE_NAME=SYNC_NAME)"
                // check if the file is NOT synced
                + " LEFT JOIN FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID"
                + " AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FILE_NAME=NOT_SYNC_NAME)";
    }
}
