/*
 * Base for favorite-table updates that set the synchronization condition. toContentValues writes
 * the condition's id into the SYNCHRONIZATION_CONDITION column, and this class supplies no where
 * clause or selection arguments.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class UpdateConditionQuery extends BaseFavoriteQuery {

    private final VfsItemSynchronizationSettings.SynchronizationCondition condition;

    protected UpdateConditionQuery(VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        this.condition = condition;
    }

    @Override
    protected ContentValues toContentValues() {
        // A null condition throws NullPointerException here, when the values are built rather than
        // at construction.
        ContentValues content = new ContentValues();
        content.put("SYNCHRONIZATION_CONDITION",
                this.condition.getId());
        return content;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Both selection arguments and where clause are null here, so any row filter must come
        // from a subclass.
        return null;
    }

    @Override
    protected String getWhereClause() {
        return null;
    }
}
