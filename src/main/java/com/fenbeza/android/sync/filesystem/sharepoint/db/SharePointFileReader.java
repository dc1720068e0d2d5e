/*
 * Reads the SharePoint files under one path from a joined query and turns each row into a
 * VfsSPFile or a VfsSPEncryptedFile. Before walking the rows, read fetches the path's
 * synchronization settings, the access point's folder paths and the access point itself, once per
 * call. For each row, its own SYNC condition gives the file direct settings. Without one, the file
 * inherits the path's settings and may be marked excluded; with neither, it is left
 * unsynchronized. The settings, the exclusion, the storage type and whether a security key exists
 * then decide which file class is built.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFolderJoinQuery;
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

public class SharePointFileReader extends RanFolderJoinQuery {

    public SharePointFileReader(final VfsDatabaseRepository repository, final int endpointId, final long accessPointId,
                                final String path) {
        super(repository, endpointId, accessPointId, path);
    }

    /**
     * Every column gets a prefixed alias such as F_ or SYNC_ because the joined tables share names
     * like ENDPOINT_ID. read looks values up only by these aliases, so renaming one here needs the
     * same change there.
     */
    @Override
    protected String[] getColumns() {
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
            "F.IS_CHECKOUT AS F_IS_CHECKOUT_FIELD",
            "F.CHECKOUT_BY AS F_CHECKOUT_BY_FIELD",
            "F.IS_FORCE_CHECKOUT AS F_IS_FORCE_CHECKOUT_FIELD",
            "F.OWNER_NAME AS F_OWNER",
            "F.GROUP_NAME AS F_GROUP",
            "F.ACCESS_RIGHTS AS F_MODE",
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
            "NOT_SYNC.NAME AS NOT_SYNC_NAME",
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {

        List<VfsRealItem> result = new ArrayList<VfsRealItem>();

        // An empty cursor returns an empty list before any store lookup is made.
        if(!cursor.moveToFirst()) {
            return result;
        }

        // The inherited name is split as a connector path. Elements 0 and 1 go to the settings
        // lookup, and element 1 can later become the parent name.
        String[] splitPath = VirtualPathHelper.splitPath(name, VirtualPathHelper.PathType.ConnectorPath);
        // When this is null, every row is flagged imaginary and no row can inherit settings.
        VfsItemSynchronizationSettings itemSettings = store.getSynchronizationSettings(syncPointId,  splitPath[0], splitPath[1]);
        List<String> fileSynchronizationItems = store.getFolderPaths(syncPointId);

        // The cast requires the access point stored under this id to be a VfsSPAccessPoint; any
        // other type throws ClassCastException here.
        VfsSPAccessPoint sharePointAccessPoint = (VfsSPAccessPoint)store.getAccessPoint(syncPointId);

        // Column indexes are resolved once, before the loop. The owner, group and mode lookups
        // inside the loop are the exception.
        final int virtualPathIndex = cursor.getColumnIndex("F_VIRTUAL_PATH");
        final int fileNameIndex = cursor.getColumnIndex("F_FILE_NAME");
        final int siteUrlIndex = cursor.getColumnIndex("F_SITE_URL");
        final int isFavoriteIndex = cursor.getColumnIndex("F_IS_FAVORITE");
        final int isFollowedIndex = cursor.getColumnIndex("F_IS_FOLLOWED");
        final int serverModifiedTimeIndex = cursor.getColumnIndex("F_SERVER_MODIFIED_TIME");
        final int localModifiedTimeIndex = cursor.getColumnIndex("F_LOCAL_MODIFIED_TIME");
        final int serverLengthIndex = cursor.getColumnIndex("F_SERVER_LENGTH");
        final int localLengthIndex = cursor.getColumnIndex("F_LOCAL_LENGTH");
        final int securityKeyIndex = cursor.getColumnIndex("SECURE_SECURITY_KEY");
        final int synchronizationConditionIndex = cursor.getColumnIndex("SYNC_SYNCHRONIZATION_CONDITION");
        final int isCheckoutFieldIndex = cursor.getColumnIndex("F_IS_CHECKOUT_FIELD");
        final int checkoutByFieldIndex = cursor.getColumnIndex("F_CHECKOUT_BY_FIELD");
        final int isForceCheckoutFieldIndex = cursor.getColumnIndex("F_IS_FORCE_CHECKOUT_FIELD");

        while(!cursor.isAfterLast()) {

            final String fileVirtualPath = cursor.getString(virtualPathIndex);
            final String fileName = cursor.getString(fileNameIndex);
            final String siteUrl = cursor.getString(siteUrlIndex);
            final boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            final boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
            final long serverModifiedTime = cursor.getLong(serverModifiedTimeIndex);
            final long localModifiedTime = cursor.getLong(localModifiedTimeIndex);
            final long serverLength = cursor.getLong(serverLengthIndex);
            final long localLength = cursor.getLong(localLengthIndex);
            final String owner = cursor.getString(cursor.getColumnIndex("F_OWNER"));
            final String group = cursor.getString(cursor.getColumnIndex("F_GROUP"));
            final String mode = cursor.getString(cursor.getColumnIndex("F_MODE"));
            final boolean isCheckout = (cursor.getInt(isCheckoutFieldIndex) != 0);
            final String checkoutBy = cursor.getString(checkoutByFieldIndex);
            final boolean isForceCheckout = (cursor.getInt(isForceCheckoutFieldIndex) != 0);

            // A NULL key column yields null rather than 0, and a null key always leads to the
            // plain file class below.
            Long securityKey =  cursor.isNull(securityKeyIndex) ? null : cursor.getLong(securityKeyIndex);

            // virtual item
            boolean isImaginaryItem = itemSettings == null;
            VfsItemSynchronizationSettings.SynchronizationCondition condition;
            // The condition comes only from the row's own SYNC columns. A NULL leaves it null so
            // that the path's settings can take over below.
            if (!cursor.isNull(synchronizationConditionIndex)) {
                condition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                        cursor.getInt(synchronizationConditionIndex));
            } else {
                condition = null;
            }
            // allowSynchronization and settingsSetDirectly always hold the same value: true only
            // when the row has its own condition.
            boolean allowSynchronization = condition != null;

            boolean settingsSetDirectly = condition != null;

            VfsItemSynchronizationSettings synchronizationSettings;
            // check if item excluded from synchronization
            boolean excluded = false;
            // Direct settings carry no parent name and leave excluded false, so neither the
            // NOT_SYNC columns nor the folder path list is consulted for these rows.
            if (settingsSetDirectly) {
                // item has own synchronization settings
                synchronizationSettings = new VfsItemSynchronizationSettings(
                        condition,
                        settingsSetDirectly,
                        null,
                        isImaginaryItem);
            }
            else if (itemSettings != null){
                // In this branch condition is always null, so the path's own condition is the one
                // used.
                condition = condition == null ? itemSettings.getSynchronizationCondition() : condition;
                String parentName;
                // A directly synchronized path supplies its own name from the split. Otherwise the
                // settings' directly synchronizing folder name is used.
                if(itemSettings.isDirectlySynchronized()) {
                    parentName = splitPath[1];
                } else{
                    parentName = itemSettings.getDirectlySynchronizingFolderName();
                }
                // An empty parent name falls back to the access point's own name.
                if (parentName.equals("")) {
                    parentName = sharePointAccessPoint.getAccessPoint().getName();
                }

                // Inherited settings are marked neither direct nor imaginary.
                synchronizationSettings = new VfsItemSynchronizationSettings(condition, false, parentName, false);

                // A non-NULL NOT_SYNC access point id excludes the file. Only when that is absent
                // is VirtualFileSystemManager.startsWithAnyPrefix checked against the folder path
                // list.
                excluded = !cursor.isNull(cursor.getColumnIndex("NOT_SYNC_ACCESS_POINT_ID"));

                if(!excluded) {
                    excluded = VirtualFileSystemManager.startsWithAnyPrefix(fileSynchronizationItems, fileVirtualPath, fileName);
                }
            }
            else {
                // item is not synchronized
                synchronizationSettings = null;
            }

            RanACL acl = new RanACL(owner, group, mode);

            VfsSPFile spFile;
            // file may be regular or encrypted
            boolean isPlainStorage = synchronizationSettings != null && !excluded && sharePointAccessPoint.getStorageType() != VfsAccessPoint.StorageType.Encrypted;
            // Example: an access point with encrypted storage, inherited settings, the file not
            // excluded, and a security key of 42. Here isPlainStorage is false and a key exists,
            // so the encrypted class is built. With no key, the plain class is used whatever the
            // storage type. With a key, unsynchronized or excluded rows also become encrypted.
            if(isPlainStorage || securityKey == null) {
                // regular (non-encrypted) file
                spFile = new VfsSPFile(
                        new SPFileFolderLocation(endpointId, syncPointId, sharePointAccessPoint.getAccessPoint().getName(), fileVirtualPath, fileName, siteUrl),
                        serverModifiedTime,
                        localModifiedTime,
                        serverLength,
                        localLength,
                        new VfsSyncItem(isFavorite, isFollowed, synchronizationSettings, false, excluded),
                        acl,
                        isCheckout,
                        checkoutBy,
                        isForceCheckout);
            }
            else {
                // encrypted file
                spFile = new VfsSPEncryptedFile(
                        new SPFileFolderLocation(endpointId, syncPointId, sharePointAccessPoint.getAccessPoint().getName(), fileVirtualPath, fileName, siteUrl),
                        serverModifiedTime,
                        localModifiedTime,
                        serverLength,
                        localLength,
                        new VfsSyncItem(isFavorite, isFollowed, synchronizationSettings, false, excluded),
                        acl,
                        isCheckout,
                        checkoutBy,
                        isForceCheckout);
            }
            // True only for rows that carry their own SYNC condition.
            spFile.setSynchronizationSettingsSetDirectly(allowSynchronization);

            result.add(spFile);
            // Advancing after each add ends the loop once the cursor moves past the last row.
            cursor.moveToNext();
        }
        return result;
    }
}
