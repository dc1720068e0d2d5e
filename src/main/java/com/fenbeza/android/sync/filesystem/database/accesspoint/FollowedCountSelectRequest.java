/*
 * Counts the rows of SYNCPOINTS whose IS_FOLLOWED flag is 1, by selecting just that column and
 * taking the cursor's row count.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.database.SelectRequest;

public class FollowedCountSelectRequest extends SelectRequest<Integer> {

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected String[] getColumns() {
        return new String[] { "IS_FOLLOWED" };
    }

    @Override
    protected String getSelection()
    {
        return "IS_FOLLOWED=1";
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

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
    protected Integer parseCursor(Cursor cursor) {
        // getCount gives the number of matched rows, so no followed rows yields 0 rather than
        // null; row contents are never read.
        return cursor.getCount();
    }
}
