/*
 * Finds up to five folders of one endpoint whose non-deleted files were most recently modified on
 * the server and returns them as FileRef entries. getQuery groups FILES by virtual path and
 * syncpoint, takes each group's newest SERVER_MODIFIED_TIME, sorts newest first and keeps five
 * rows; read copies each row's syncpoint and path into a FileRef.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.FileRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Database query to retrieve the most recent syncpoints.
 */
public class RecentSyncPointsQuery extends CursorQuery<List<FileRef>> {

    private int endpointId;

    /**
     * Constructor.
     * @param endpointId Endpoint id.
     */
    public RecentSyncPointsQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
           String.valueOf(this.endpointId)
        };
    }

    @Override
    protected String getQuery() {
        // IS_DELETED != 1 also drops rows whose flag is NULL, since that comparison is not true
        // for NULL; the single ? takes the endpoint id from getSelectionArgs.
        String query = "SELECT * FROM (" +
                "SELECT VIRTUAL_PATH, SYNCPOINT_ID, " +
                "MAX( + SERVER_MODIFIED_TIME) as SERVER " +
                "FROM FILES WHERE ENDPOINT_ID=? AND IS_DELETED !=1 " +
                "GROUP BY VIRTUAL_PATH, " +
                "ENDPOINT_ID, SYNCPOINT_ID) " +
                "ORDER BY SERVER DESC " +
                "LIMIT 5";
        return query;
    }

    @Override
    protected List<FileRef> read(Cursor cursor) {
        List<FileRef> fileRefs = new ArrayList<FileRef>();
        final int columnSyncPointId = cursor.getColumnIndex("SYNCPOINT_ID");
        final int columnVirtualPath = cursor.getColumnIndex("VIRTUAL_PATH");
        long syncpoint;
        String virtualPath;
        // Each moveToNext from the starting position reads the next row in the query's
        // newest-first order; the list is empty when nothing matched.
        while(cursor.moveToNext()) {
            syncpoint = cursor.getLong(columnSyncPointId);
            virtualPath = cursor.getString(columnVirtualPath);
            fileRefs.add(new FileRef(this.endpointId, syncpoint, virtualPath));
        }
        return fileRefs;
    }
}
