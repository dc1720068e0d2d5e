/*
 * Lists the secure files stored for one endpoint and access point as SharePoint file locations.
 * getTableName left-joins RAN_SECURE_STORAGE_FILES to RAN_ACCESS_POINTS, and getColumns gives
 * every selected column a SECURE_ or AP_ alias. Both the join condition and getSelection refer to
 * those aliases, so the three methods must be changed together. read builds one location per
 * result row.
 */
package com.fenbeza.android.sync.filesystem.secure;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.storage.requests.keys.ListQueryBase;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class SecureFileLocationQuery
    extends ListQueryBase<SPFileFolderLocation> {

    public SecureFileLocationQuery(int endpointId,
                                   long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
            "SECURE.ENDPOINT_ID AS SECURE_ENDPOINT_ID",
            "SECURE.ACCESS_POINT_ID AS SECURE_ACCESS_POINT_ID",
            "SECURE.VIRTUAL_PATH AS SECURE_VIRTUAL_PATH",
            "SECURE.FILE_NAME AS SECURE_FILE_NAME",
            "SECURE.SITE_URL AS SECURE_SITE_URL",
            "SECURE.LAST_ACCESSED_TIME AS SECURE_LAST_ACCESSED_TIME",
            "AP.ENDPOINT_ID AS AP_ENDPOINT_ID",
            "AP.ACCESS_POINT_ID AS AP_ACCESS_POINT_ID",
            "AP.ACCESS_POINT_NAME AS AP_ACCESS_POINT_NAME",
        };
    }

    @Override
    protected List<SPFileFolderLocation> read(Cursor cursor) {
        // Sized to the row count; an empty result yields an empty list. moveToNext steps from the
        // cursor's current position, so a fresh cursor positioned before the first row has every
        // row visited.
        List<SPFileFolderLocation> locations = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            int endpointId = cursor.getInt(cursor.getColumnIndex("SECURE_ENDPOINT_ID"));
            long accessPointId = cursor.getLong(cursor.getColumnIndex("SECURE_ACCESS_POINT_ID"));
            String virtualPath = cursor.getString(cursor.getColumnIndex("SECURE_VIRTUAL_PATH"));
            String fileName = cursor.getString(cursor.getColumnIndex("SECURE_FILE_NAME"));
            String siteUrl = cursor.getString(cursor.getColumnIndex("SECURE_SITE_URL"));
            // Because of the left join, a secure file without a matching access point row still
            // appears, with a null access point name.
            String accessPointName = cursor.isNull(cursor.getColumnIndex("AP_ACCESS_POINT_NAME")) ? null :
                cursor.getString(cursor.getColumnIndex("AP_ACCESS_POINT_NAME"));

            locations.add(new SPFileFolderLocation(
                endpointId,
                accessPointId,
                accessPointName,
                virtualPath,
                fileName,
                siteUrl));
        }
        return locations;
    }

    @Override
    protected String getSelection() {
        return "SECURE_ENDPOINT_ID=? AND SECURE_ACCESS_POINT_ID=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES AS SECURE" +
            " LEFT JOIN RAN_ACCESS_POINTS AS AP" +
            " ON (SECURE_ENDPOINT_ID=AP_ENDPOINT_ID AND " +
            "SECURE_ACCESS_POINT_ID=AP_ACCESS_POINT_ID)";
    }
}
