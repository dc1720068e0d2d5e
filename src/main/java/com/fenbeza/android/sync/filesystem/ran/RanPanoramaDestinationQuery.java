/*
 * Resolves a file reference to a Panorama upload destination. RAN_FOLDERS is joined with
 * RAN_ACCESS_POINTS to get the access point name, the rows are narrowed to one folder by path,
 * endpoint, access point and name, and the first row is turned into a PanoramaUploadDestination.
 */
package com.fenbeza.android.sync.filesystem.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.FileRef;
import com.fenbeza.android.utils.PanoramaUploadDestination;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.sync.filesystem.query.queries.UploadDestinationQuery;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

public class RanPanoramaDestinationQuery extends UploadDestinationQuery {

    public RanPanoramaDestinationQuery(FileRef fileRef) {
        super(fileRef);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.ConnectorPath;
    }

    @Override
    protected String[] getColumns() {
        // Endpoint and access point ids are qualified with RAN_FOLDERS because both joined tables
        // have those columns, and an unqualified name would be ambiguous.
        return new String[] {
                "RAN_FOLDERS.ENDPOINT_ID",
                "RAN_FOLDERS.ACCESS_POINT_ID",
                "ACCESS_POINT_NAME",
                "VIRTUAL_PATH",
                "FOLDER_NAME",
                "FOLDER_TYPE"};
    }

    @Override
    protected UploadDestination read(Cursor cursor) {
        UploadDestination dest = null;
        // Only the first row is read, and if nothing matches the method returns null.
        if(cursor.moveToFirst()) {
            int endpointID = cursor.getInt(cursor.getColumnIndex("ENDPOINT_ID"));
            long accessPointId = cursor.getLong(cursor.getColumnIndex("ACCESS_POINT_ID"));
            String virtualPath = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
            String accessPointName = cursor.getString(cursor.getColumnIndex("ACCESS_POINT_NAME"));

            String folderName = cursor.getString(cursor.getColumnIndex("FOLDER_NAME"));
            int folderTypeInt = cursor.getInt(cursor.getColumnIndex("FOLDER_TYPE"));
            // The stored integer is converted to a SharePointFolderType through
            // getSPAccessPointType before it reaches the destination.
            SharePointFolderType folderType = SharePointFolderType.getSPAccessPointType(folderTypeInt);

            PanoramaUploadDestination panoramaUploadDestination = new PanoramaUploadDestination(
                    endpointID, accessPointId, accessPointName, virtualPath, folderName, folderType);
            dest = panoramaUploadDestination;
        }
        return dest;
    }

    @Override
    protected String getGroupBy() {
        // Grouping by path, access point and folder name collapses any duplicates the join
        // produces into one row per folder.
        return "VIRTUAL_PATH" + ", " + "RAN_FOLDERS." + "ACCESS_POINT_ID" + ", " + "FOLDER_NAME";
    }

    @Override
    protected String getSelection() {
        // Placeholder order is path, endpoint, access point, folder name, so the selection
        // arguments must follow that order.
        return "( VIRTUAL_PATH=? AND RAN_FOLDERS." +
                "ENDPOINT_ID" + " =? AND RAN_FOLDERS." +
                "ACCESS_POINT_ID" + " =? AND FOLDER_NAME=? )";
    }

    @Override
    protected String getTableName() {
        // An inner JOIN drops folders with no matching access point row, so every returned row has
        // an ACCESS_POINT_NAME.
        StringBuilder builder = new StringBuilder();
        builder.append("RAN_FOLDERS");
        builder.append(" JOIN ");
        builder.append("RAN_ACCESS_POINTS");

        builder.append(
                " ON (RAN_FOLDERS.ENDPOINT_ID=RAN_ACCESS_POINTS.ENDPOINT_ID" +
                " AND RAN_FOLDERS.ACCESS_POINT_ID = RAN_ACCESS_POINTS.ACCESS_POINT_ID)"
        );
        return builder.toString();
    }
}
