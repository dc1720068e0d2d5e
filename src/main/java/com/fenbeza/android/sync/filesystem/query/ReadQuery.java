/*
 * Base for read queries that define no filter: both selection arguments and where clause are null.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class ReadQuery extends BaseQuery {
    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    @Override
    protected String getWhereClause() {
        return null;
    }
}
