/*
 * Deletes the RAN row whose _id equals rowId. It passes the id as the single argument of the
 * parameterized _id=? clause, and since _id is the primary key, at most one row matches.
 */
package com.fenbeza.android.endpoints.database.rows;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public class RanRowDelete extends BaseQuery {

    private final int rowId;

    public RanRowDelete(final int rowId) {
        this.rowId = rowId;
    }

    @Override
    protected String getTableName() {
        return "RAN";
    }

    @Override
    protected String getWhereClause() {
        return "_id=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(rowId)};
    }
}
