/*
 * Lists the secure file versions stored for one endpoint and syncpoint as file locations.
 * getTableName left-joins SECURE_STORAGE_FILES to FILES on the version id and to SYNCPOINTS on the
 * ids, and getColumns aliases every column with F_, SECURE_ or SP_. The join conditions and
 * getSelection use those aliases, so the three methods must change together. read turns each row
 * into one location.
 */
package com.fenbeza.android.sync.filesystem.secure.version;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.storage.requests.keys.ListQueryBase;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class SecureSyncpointLocationQuery
    extends ListQueryBase<FileFolderLocation> {

    public SecureSyncpointLocationQuery(int endpointId,
                                        long syncpointId) {
        super(endpointId, syncpointId);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
            "F.ENDPOINT_ID AS F_ENDPOINT_ID",
            "F.SYNCPOINT_ID AS F_SYNCPOINT_ID",
            "F.LOCAL_FILE_VERSION_ID AS F_LOCAL_FILE_VERSION_ID",
            "F.VIRTUAL_PATH AS F_VIRTUAL_PATH",
            "F.FILE_NAME AS F_FILE_NAME",
            "SECURE.ENDPOINT_ID AS SECURE_ENDPOINT_ID",
            "SECURE.SYNCPOINT_ID AS SECURE_SYNCPOINT_ID",
            "SECURE.FILE_VERSION_ID AS SECURE_FILE_VERSION_ID",
            "SECURE.LAST_ACCESSED_TIME AS SECURE_LAST_ACCESSED_TIME",
            "SP.ENDPOINT_ID AS SP_ENDPOINT_ID",
            "SP.SYNCPOINT_ID AS SP_SYNCPOINT_ID",
            "SP.SYNCPOINT_NAME AS SP_SYNCPOINT_NAME",
        };
    }

    @Override
    protected List<FileFolderLocation> read(Cursor cursor) {
        // An empty result gives an empty list; moveToNext from a fresh cursor visits every row.
        List<FileFolderLocation> locations = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // The ids come from the SECURE side, which is always present in a left join, so they
            // are read without null checks.
            int endpointId = cursor.getInt(cursor.getColumnIndex("SECURE_ENDPOINT_ID"));
            long syncpointId = cursor.getLong(cursor.getColumnIndex("SECURE_SYNCPOINT_ID"));

            String virtualPath = null;
            String fileName = null;

            // path and name are only known when the joined file row exists
            if (!cursor.isNull(cursor.getColumnIndex("F_LOCAL_FILE_VERSION_ID"))) {
                virtualPath = cursor.getString(cursor.getColumnIndex("F_VIRTUAL_PATH"));
                fileName = cursor.getString(cursor.getColumnIndex("F_FILE_NAME"));
            }

            // A secure row whose syncpoint has no SYNCPOINTS row still produces a location, with a
            // null syncpoint name.
            String syncpointName = cursor.isNull(cursor.getColumnIndex("SP_SYNCPOINT_NAME")) ? null :
                cursor.getString(cursor.getColumnIndex("SP_SYNCPOINT_NAME"));

            locations.add(new FileFolderLocation(
                endpointId,
                syncpointId,
                syncpointName,
                virtualPath,
                fileName));
        }
        return locations;
    }

    @Override
    protected String getSelection() {
        return "SECURE_ENDPOINT_ID=? AND SECURE_SYNCPOINT_ID=?";
    }

    @Override
    protected String getTableName() {
        // The FILES join matches SECURE_FILE_VERSION_ID against LOCAL_FILE_VERSION_ID; a version
        // with no file row keeps its secure row but with null F_ columns.
        return "SECURE_STORAGE_FILES AS SECURE" +
            " LEFT JOIN FILES AS F" +
            " ON (SECURE_ENDPOINT_ID=F_ENDPOINT_ID AND " +
            "SECURE_SYNCPOINT_ID=F_SYNCPOINT_ID AND " +
            "SECURE_FILE_VERSION_ID=F_LOCAL_FILE_VERSION_ID)" +
            " LEFT JOIN SYNCPOINTS AS SP" +
            " ON (SECURE_ENDPOINT_ID=SP_ENDPOINT_ID AND " +
            "SECURE_SYNCPOINT_ID=SP_SYNCPOINT_ID)";
    }
}
