package com.fenbeza.android.sync.filesystem.items;

import com.fenbeza.android.sync.filesystem.query.NotEncryptedExistsQuery;

/**
 * Represents list of Fenbeza access points containing metadata of its sync settings for current
 * user.
 */
public class FenbezaSyncPointJoinEntry
        extends NotEncryptedExistsQuery {

    /**
     * Constructor of FenbezaSyncPointJoinEntry class.
     *
     * @param endpointId    Endpoint ID.
     * @param accessPointId Access point ID.
     */
    public FenbezaSyncPointJoinEntry(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    /**
     * Gets the column names to read.
     *
     * @return Array of column names.
     */
    @Override
    protected String[] getColumns() {
        // Both tables have ENDPOINT_ID and SYNCPOINT_ID, so the columns are aliased. The join
        // condition and the where clause use these aliases, so renaming one breaks both.
        return new String[]{
                "SYNCP.ENDPOINT_ID AS SYNCP_ENDPOINT_ID",
                "SYNCP.SYNCPOINT_ID AS SYNCP_SYNCPOINT_ID",
                "SYNC.ENDPOINT_ID AS SYNC_ENDPOINT_ID",
                "SYNC.SYNCPOINT_ID AS SYNC_SYNCPOINT_ID",
                "STORAGE_TYPE"};
    }

    /**
     * Returns the where clause for the selection query.
     *
     * @return The where clause to filter the entries in the database.
     */
    @Override
    protected String getSelection() {
        // Three placeholders, in this order: endpoint, sync point, storage type. STORAGE_TYPE is
        // unqualified, so only one joined table may have that column.
        return "SYNCP_ENDPOINT_ID=? AND "
                + "SYNCP_SYNCPOINT_ID=? AND "
                + "STORAGE_TYPE=?";
    }

    /**
     * Returns the access points table joined with the included items table.
     *
     * @return The joined tables to select from.
     */
    @Override
    protected String getTableName() {
        // This is an inner join, so a sync point with no included rows gives no result rows.
        return "SYNCPOINTS AS SYNCP JOIN FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC "
                + "ON (SYNCP_ENDPOINT_ID=SYNC_ENDPOINT_ID AND SYNCP_SYNCPOINT_ID=SYNC_SYNCPOINT_ID)";
    }
}
