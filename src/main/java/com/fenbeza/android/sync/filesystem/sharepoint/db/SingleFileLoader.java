package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanSecureFileJoinQuery;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPEncryptedFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

/**
 * Loads a single SharePoint file by sync point, parent path and name. The file row is joined with
 * its SECURE, SYNC and NOT_SYNC rows.
 */
public class SingleFileLoader extends RanSecureFileJoinQuery {

    public SingleFileLoader(VfsDatabaseRepository repository, int endpointId, long syncPointId, String parentVirtualPath, String fileName) {
        super(repository, endpointId, syncPointId, parentVirtualPath, fileName);
    }

    /**
     * Get column names
     */
    @Override
    protected String[] getColumns() {
        // These aliases must match the names read in readItem. The sync point column is read back
        // as F_ACCESS_POINT_ID here, whereas FavoriteFileLoader calls it F_SYNCPOINT_ID.
        return new String[] {
                "F.ENDPOINT_ID AS F_ENDPOINT_ID",
                "F.ACCESS_POINT_ID AS F_ACCESS_POINT_ID",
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
                "SYNC.ACCESS_POINT_ID AS SYNC_ACCESS_POINT_ID",
                "SYNC.VIRTUAL_PATH AS SYNC_VIRTUAL_PATH",
                "SYNC.NAME AS SYNC_NAME",
                "SYNC.SYNCHRONIZATION_CONDITION AS SYNC_SYNCHRONIZATION_CONDITION",
                "NOT_SYNC.ENDPOINT_ID AS NOT_SYNC_ENDPOINT_ID",
                "NOT_SYNC.ACCESS_POINT_ID AS NOT_SYNC_ACCESS_POINT_ID",
                "NOT_SYNC.VIRTUAL_PATH AS NOT_SYNC_VIRTUAL_PATH",
                "NOT_SYNC.NAME AS NOT_SYNC_NAME"
        };
    }

    @Override
    protected VfsRealItem read(Cursor cursor) {
        // No row gives null. When the query returns several rows, only the first is read.
        if (!cursor.moveToFirst()) {
            return null;
        }
        long syncPointId = cursor.getLong(cursor.getColumnIndex("F_ACCESS_POINT_ID"));
        String fileVirtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
        String fileName = cursor.getString(cursor.getColumnIndex("F_FILE_NAME"));
        String fileSiteUrl = cursor.getString(cursor.getColumnIndex("F_SITE_URL"));
        boolean isFavorite = cursor.getInt(cursor.getColumnIndex("F_IS_FAVORITE")) != 0;
        boolean isFollowed = cursor.getInt(cursor.getColumnIndex("F_IS_FOLLOWED")) != 0;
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
        // A NULL key means no SECURE row was joined, and that decides the plain-file branch below.
        Long fileSecurityKey = cursor.isNull(cursor.getColumnIndex("SECURE_SECURITY_KEY"))?
                null:
                cursor.getLong(cursor.getColumnIndex("SECURE_SECURITY_KEY"));
        // Settings are looked up with the file's own path and name as the key.
        VfsItemSynchronizationSettings conditions = store.getSynchronizationSettings(syncPointId, fileVirtualPath, fileName);
        // A joined NOT_SYNC row marks the file as excepted. Otherwise repository.isItemSynced
        // supplies the value.
        boolean isExceptedFromSynchronization = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_ACCESS_POINT_ID"));
        if (!isExceptedFromSynchronization) {
            isExceptedFromSynchronization = store.isItemFlagged(syncPointId, fileVirtualPath, fileName);
        }
        VfsAccessPoint accessPoint = store.getAccessPoint(syncPointId);
        // An unknown access point gives null, the same result as a missing row.
        if (accessPoint == null) {
            return null;
        }
        VfsAccessPoint.StorageType storageType = accessPoint.getStorageType();
        RanACL fileAcl = new RanACL(owner, group, mode);
        // The file is built as encrypted only when it has a security key and its storage type is
        // Encrypted or null. Unlike in FavoriteFileLoader, the sync settings play no part here.
        // The location uses this.syncPointId, not the value read from the row.
        VfsSPFile file = ((storageType == null || storageType == VfsAccessPoint.StorageType.Encrypted) && fileSecurityKey != null)?
                new VfsSPEncryptedFile(
                        new SPFileFolderLocation(
                                endpointId,
                                this.syncPointId,
                                accessPoint.getAccessPoint().getName(),
                                fileVirtualPath,
                                fileName,
                                fileSiteUrl),
                        serverModifiedTime,
                        localModifiedTime,
                        serverLength,
                        localLength,
                        new VfsSyncItem(isFavorite, isFollowed, conditions, false, isExceptedFromSynchronization),
                        fileAcl,
                        checkedOut,
                        checkedOutBy,
                        forceCheckout):
                new VfsSPFile(
                        new SPFileFolderLocation(
                                endpointId,
                                this.syncPointId,
                                accessPoint.getAccessPoint().getName(),
                                fileVirtualPath,
                                fileName,
                                fileSiteUrl),
                        serverModifiedTime,
                        localModifiedTime,
                        serverLength,
                        localLength,
                        new VfsSyncItem(isFavorite, isFollowed, conditions, false, isExceptedFromSynchronization),
                        fileAcl,
                        checkedOut,
                        checkedOutBy,
                        forceCheckout);
        return file;
    }

}
