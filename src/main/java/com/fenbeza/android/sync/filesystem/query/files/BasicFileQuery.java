/*
 * Reads the file rows of one endpoint and sync point from FILES and turns each into a file item,
 * leaving out deleted rows. The overrides give FilteredListQuery the columns, the table and a
 * selection with two placeholders. read then walks the cursor, skips rows that the inherited
 * condition keys reject, and sets each remaining file's visible-sync flag from the inherited item
 * keys.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.db.query.FilteredListQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the non-deleted files of a sync point, without folders.
 */
public class BasicFileQuery extends FilteredListQuery {
    /**
     * Every argument goes unchanged to the base class, whose state (ids, condition keys, item
     * keys) read uses later.
     */
    public BasicFileQuery(int endpointId, long syncPointId, List<VirtualFileSystemManager.ConditionalItemKey> filters, List<VirtualFileSystemManager.ItemKey> sortOrders) {
        super(endpointId, syncPointId, filters, sortOrders);
    }

    @Override
    protected String[] getColumns() {
        // Each name that read looks up is listed here, so none of its getColumnIndex calls returns
        // -1.
        return new String[]{"ENDPOINT_ID", "SYNCPOINT_ID", "VIRTUAL_PATH", "FILE_NAME", "FILE_ID", "IS_FAVORITE", "IS_FOLLOWED", "SERVER_FILE_VERSION_ID", "LOCAL_FILE_VERSION_ID", "SERVER_MODIFIED_TIME", "LOCAL_MODIFIED_TIME", "SERVER_LENGTH", "LOCAL_LENGTH", "IS_DELETED", "HAS_THUMBNAIL"};
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getSelection() {
        // A row passes only when IS_DELETED is exactly 0, which is why read can pass false as
        // every item's deleted flag.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND IS_DELETED=0";
    }

    @Override
    protected List<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> result = new ArrayList<VfsRealItem>();

        // Column positions are resolved once, since they are the same for every row of the cursor.
        int virtualPathIndex = cursor.getColumnIndex("VIRTUAL_PATH");
        int nameIndex = cursor.getColumnIndex("FILE_NAME");
        int itemIdIndex = cursor.getColumnIndex("FILE_ID");
        int isFavoriteIndex = cursor.getColumnIndex("IS_FAVORITE");
        int isFollowedIndex = cursor.getColumnIndex("IS_FOLLOWED");
        int fileVersionIdIndex = cursor.getColumnIndex("SERVER_FILE_VERSION_ID");
        int localFileVersionIdIndex = cursor.getColumnIndex("LOCAL_FILE_VERSION_ID");
        int modifiedTimeIndex = cursor.getColumnIndex("SERVER_MODIFIED_TIME");
        int locallyModifiedTimeIndex = cursor.getColumnIndex("LOCAL_MODIFIED_TIME");
        int lengthIndex = cursor.getColumnIndex("SERVER_LENGTH");
        int localLengthIndex = cursor.getColumnIndex("LOCAL_LENGTH");
        int hasThumbnailIndex = cursor.getColumnIndex("HAS_THUMBNAIL");

        // moveToNext starts from the cursor's current position, so all rows are read only if the
        // cursor is still before the first row; an empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            String virtualPath = cursor.getString(virtualPathIndex);
            String name = cursor.getString(nameIndex);
            long itemId = cursor.getLong(itemIdIndex);
            // Flags are stored as integers, and any non-zero value counts as true.
            boolean isFavorite = cursor.getInt(isFavoriteIndex) != 0;
            boolean isFollowed = cursor.getInt(isFollowedIndex) != 0;
            long fileVersionId = cursor.getLong(fileVersionIdIndex);
            long localFileVersionId = cursor.getLong(localFileVersionIdIndex);
            long modifiedTime = cursor.getLong(modifiedTimeIndex);
            long locallyModifiedTime = cursor.getLong(locallyModifiedTimeIndex);
            long length = cursor.getLong(lengthIndex);
            long localLength = cursor.getLong(localLengthIndex);
            boolean hasThumbnail = cursor.getInt(hasThumbnailIndex) != 0;

            // A row that fails the condition-key match is dropped before any item is built.
            if (!VirtualFileSystemManager.hasConditionKeyMatch(conditionKeys, virtualPath, name)) {
                continue;
            }

            // Here itemKeys decides the visible-sync flag.
            boolean isInVisibleSyncFolder = VirtualFileSystemManager.hasKeyMatch(itemKeys, virtualPath, name);
            // The location gets no access point name, and the sync item carries no synchronization
            // settings.
            VfsFenbezaFile file = new VfsFenbezaFile(new FileFolderLocation(endpointId, syncPointId, null, virtualPath, name),
                    itemId, fileVersionId, modifiedTime, locallyModifiedTime, length, localLength, localFileVersionId, false, hasThumbnail,
                    new VfsSyncItem(isFavorite, isFollowed, null, false, isInVisibleSyncFolder));
            result.add(file);
        }

        return result;
    }
}
