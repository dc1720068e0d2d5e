/*
 * Updates the checkout state of one SharePoint file in RAN_FILES. The row is found by endpoint,
 * access point, virtual path and file name. Only IS_CHECKOUT and CHECKOUT_BY are written, so every
 * other column of the matched row keeps its value.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class SharePointCheckoutUpdate extends BaseFavoriteQuery {

    private final int endpointId;
    private final long syncPointId;

    private final String virtualPath;
    private final String fileName;

    private final boolean isCheckedOut;
    private final String checkoutBy;

    public SharePointCheckoutUpdate(final int endpointId,
                                    final long syncPointId,
                                    final String virtualPath,
                                    final String fileName,
                                    final boolean isCheckedOut,
                                    final String checkoutBy) {

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        this.isCheckedOut = isCheckedOut;
        this.checkoutBy = checkoutBy;
    }

    @Override
    protected ContentValues toContentValues(){

        ContentValues values = new ContentValues();

        // A null checkoutBy is put as NULL, so the update clears any previous holder rather than
        // leaving it in place.
        values.put("IS_CHECKOUT", isCheckedOut);
        values.put("CHECKOUT_BY", checkoutBy);

        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the WHERE placeholders exactly. The syncPointId value is the one
        // compared against the ACCESS_POINT_ID column.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                virtualPath,
                fileName
        };
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {

        // This is the same four-column key that SharePointFileRecord uses, so the update targets
        // the row that record describes.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}
