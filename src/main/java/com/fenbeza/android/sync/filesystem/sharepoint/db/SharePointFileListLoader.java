/*
 * Reads plain file-table columns for one endpoint and sync point and builds a VfsSPFile for each
 * row. Rows are kept only when their path and name match one of the condition keys. A row is
 * marked excepted from synchronization when it matches an item key. Files built here carry no
 * access point name and no synchronization settings.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.db.records.ran.RanFileListQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class SharePointFileListLoader extends RanFileListQuery {

    /**
     * Create query
     */
    public SharePointFileListLoader(int endpointId, long syncPointId, List<VirtualFileSystemManager.ConditionalItemKey> conditionKeys, List<VirtualFileSystemManager.ItemKey> itemKeys) {
        super(endpointId, syncPointId, conditionKeys, itemKeys);
    }

    @Override
    protected String[] getColumns() {
        // The names are unaliased and must match the keys CheckedOutFile writes.
        return new String[] {
                "ACCESS_POINT_ID",
                "VIRTUAL_PATH",
                "FILE_NAME",
                "SITE_URL",
                "IS_FAVORITE",
                "IS_FOLLOWED",
                "SERVER_MODIFIED_TIME",
                "LOCAL_MODIFIED_TIME",
                "SERVER_LENGTH",
                "LOCAL_LENGTH",
                "OWNER_NAME",
                "GROUP_NAME",
                "ACCESS_RIGHTS",
                "IS_CHECKOUT",
                "CHECKOUT_BY",
                "IS_FORCE_CHECKOUT"
        };
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> result = new ArrayList<VfsRealItem>();
        // Column indices are looked up once before the loop instead of once per row.
        int columnIndexVirtualPath = cursor.getColumnIndex("VIRTUAL_PATH");
        int columnIndexFileName = cursor.getColumnIndex("FILE_NAME");
        int columnIndexSiteUrl = cursor.getColumnIndex("SITE_URL");
        int columnIndexIsFavorite = cursor.getColumnIndex("IS_FAVORITE");
        int columnIndexIsFollowed = cursor.getColumnIndex("IS_FOLLOWED");
        int columnIndexServerModifiedTime = cursor.getColumnIndex("SERVER_MODIFIED_TIME");
        int columnIndexLocalModifiedTime = cursor.getColumnIndex("LOCAL_MODIFIED_TIME");
        int columnIndexServerLength = cursor.getColumnIndex("SERVER_LENGTH");
        int columnIndexLocalLength = cursor.getColumnIndex("LOCAL_LENGTH");
        int columnIndexIsCheckedOut = cursor.getColumnIndex("IS_CHECKOUT");
        int columnIndexCheckedOutBy = cursor.getColumnIndex("CHECKOUT_BY");
        int columnIndexIsForceCheckedout = cursor.getColumnIndex("IS_FORCE_CHECKOUT");
        // Iteration starts with moveToNext, so it relies on the cursor sitting before the first
        // row. An empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            String virtualPath = cursor.getString(columnIndexVirtualPath);
            String fileName = cursor.getString(columnIndexFileName);
            String siteUrl = cursor.getString(columnIndexSiteUrl);
            boolean isFavorite = (cursor.getInt(columnIndexIsFavorite) != 0);
            boolean isFollowed = (cursor.getInt(columnIndexIsFollowed) != 0);
            long serverModifiedTime = cursor.getLong(columnIndexServerModifiedTime);
            long localModifiedTime = cursor.getLong(columnIndexLocalModifiedTime);
            long serverLength = cursor.getLong(columnIndexServerLength);
            long localLength = cursor.getLong(columnIndexLocalLength);
            String ownerName = cursor.getString(cursor.getColumnIndex("OWNER_NAME"));
            String groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));
            String accessRights = cursor.getString(cursor.getColumnIndex("ACCESS_RIGHTS"));
            boolean checkedOut = cursor.getInt(columnIndexIsCheckedOut) != 0;
            String checkedOutBy = cursor.getString(columnIndexCheckedOutBy);
            boolean forceCheckout = cursor.getInt(columnIndexIsForceCheckedout) != 0;
            // Every column is read before this check, but rows that match no condition key are
            // dropped and never reach the result.
            if (!VirtualFileSystemManager.hasConditionKeyMatch(conditionKeys, virtualPath, fileName)) {
                continue;
            }
            RanACL acl = new RanACL(ownerName, groupName, accessRights);
            // A match against the item keys marks the file as excepted; it does not drop the row.
            boolean isExceptedFromSynchronization = VirtualFileSystemManager.hasKeyMatch(itemKeys, virtualPath, fileName);
            // Endpoint and sync point ids come from the query's fields, not from the row. The
            // access point name and settings are null because they are not loaded here.
            VfsSPFile file = new VfsSPFile(
                    new SPFileFolderLocation(
                            endpointId,
                            syncPointId,
                            null,
                            virtualPath,
                            fileName,
                            siteUrl),
                    serverModifiedTime,
                    localModifiedTime,
                    serverLength,
                    localLength,
                    new VfsSyncItem(
                            isFavorite,
                            isFollowed,
                            null,
                            false,
                            isExceptedFromSynchronization),
                    acl,
                    checkedOut,
                    checkedOutBy,
                    forceCheckout);
            result.add(file);
        }
        return result;
    }

}
