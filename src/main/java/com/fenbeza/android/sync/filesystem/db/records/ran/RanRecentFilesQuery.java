/*
 * Returns up to five recently changed locations for one endpoint as FileRef values. getQuery
 * groups RAN_FILES by virtual path and access point and keeps the newest server time of each
 * group. read turns each result row into a FileRef carrying this query's endpoint id.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.FileRef;

import java.util.ArrayList;
import java.util.List;

public class RanRecentFilesQuery extends CursorQuery<List<FileRef>> {

    private int endpointId;

    public RanRecentFilesQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected List<FileRef> read(Cursor cursor) {
        List<FileRef> files = new ArrayList<>();

        // Column indexes are looked up once, before the loop, instead of once per row.
        int accessPointIdIndex = cursor.getColumnIndex("ACCESS_POINT_ID");
        int virtualPathIndex = cursor.getColumnIndex("VIRTUAL_PATH");

        while (cursor.moveToNext()) {
            long accessPointId = cursor.getLong(accessPointIdIndex);
            String virtualPath = cursor.getString(virtualPathIndex);

            // The cursor holds no endpoint column, so the endpoint id stored at construction is
            // used.
            FileRef fileRef = new FileRef(endpointId, accessPointId, virtualPath);
            files.add(fileRef);
        }
        return files;
    }

    @Override
    protected String[] getSelectionArgs() {
        // There is a single placeholder, the endpoint id.
        return new String[]{String.valueOf(this.endpointId)};
    }

    @Override
    protected String getQuery() {
        // One row per path and access point for this endpoint, ranked by newest server time, at
        // most five.
        return
                "SELECT * FROM (SELECT VIRTUAL_PATH, " +
                        "ACCESS_POINT_ID, " +
                        "MAX( + SERVER_MODIFIED_TIME) as SERVER " +
                        "FROM RAN_FILES " +
                        "WHERE ENDPOINT_ID =? " +
                        "GROUP BY VIRTUAL_PATH, " +
                        "ACCESS_POINT_ID, " +
                        "ENDPOINT_ID" +
                        ") ORDER BY SERVER DESC LIMIT 5";
    }
}
