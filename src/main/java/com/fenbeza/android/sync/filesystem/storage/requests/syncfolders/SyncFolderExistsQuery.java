/*
 * Reports whether any sync folder covers a location. A row matches when its endpoint and syncpoint
 * equal the location's and its stored folder path is a prefix of the location's comparable path.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public class SyncFolderExistsQuery extends CursorQuery<Boolean> {
    private final FileFolderLocation location;

    public SyncFolderExistsQuery(FileFolderLocation location) {
        Preconditions.requireNonNull(location);
        this.location = location;
    }

    @Override
    protected String getTableName() {
        return "SYNC_FOLDERS";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order follows the three placeholders; the comparable path fills the substr argument
        // and is compared with the stored FOLDER_PATH, which SyncFolderWriter also writes in
        // comparable form.
        return new String[] {
                String.valueOf(location.getEndpointId()),
                String.valueOf(location.getAccessPointId()),
                location.getComparableFolderPath()
        };
    }

    /**
     * Example: a stored FOLDER_PATH "/a/" matches a given path "/a/b/". A % or _ inside
     * FOLDER_PATH is compared as itself.
     */
    @Override
    protected String getSelection() {
        // Matches sync folders whose path is a prefix of the given path
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND substr(?, 1, length(FOLDER_PATH)) = FOLDER_PATH COLLATE NOCASE";
    }

    @Override
    protected String[] getColumns() {
        // Only existence matters, so a single column is fetched.
        return new String[] {"ENDPOINT_ID"};
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // moveToFirst is true when at least one row matched and false for an empty result.
        return cursor.moveToFirst();
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }
}
