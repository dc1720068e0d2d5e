/*
 * Tests whether an access point of the given endpoint has at least one row in
 * RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE, by joining RAN_ACCESS_POINTS to that table on both ids and
 * treating any returned row as a hit.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.query.NotEncryptedExistsQuery;

public class SyncStatusJoinQuery extends NotEncryptedExistsQuery {

    public SyncStatusJoinQuery(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String[] getSelectionArgs() {
        // Two values, bound in order to the two placeholders of the selection.
        return new String[] {
                        String.valueOf(endpointId),
                        String.valueOf(accessPointId), };
    }

    @Override
    protected String[] getColumns() {
        // The selection and the join condition refer to the aliases defined here, so renaming one
        // means changing those strings too.
        return new String[] { "SYNCP.ENDPOINT_ID AS SYNCP_ENDPOINT_ID",
                        "SYNCP.ACCESS_POINT_ID AS SYNCP_SYNCPOINT_ID",
                        "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                        "SYNC.ACCESS_POINT_ID AS SYNC_SYNCPOINT_ID",
                        "STORAGE_TYPE" };
    }

    /**
     * No grouping, having or ordering, because only whether a row comes back matters.
     */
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

    @Override
    protected String getSelection() {
        return "SYNCP_ENDPOINT_ID=? AND SYNCP_SYNCPOINT_ID=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_ACCESS_POINTS AS SYNCP JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC ON (SYNCP_ENDPOINT_ID=SYNC_ENDPOINT_ID AND SYNCP_SYNCPOINT_ID=SYNC_SYNCPOINT_ID)";
    }

    /**
     * Any returned row counts as a match, so none of the cursor's columns is read.
     */
    @Override
    protected Boolean read(Cursor cursor) {
        return true;
    }
}
