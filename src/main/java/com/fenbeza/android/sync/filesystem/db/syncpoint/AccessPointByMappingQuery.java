/*
 * Finds the access point whose stored mapping equals a given local file's absolute path. Table,
 * columns, grouping, ordering and row mapping are reused from a wrapped AccessPointListQuery. The
 * parsed list is reduced to its first element, or to null when nothing matches.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.sync.filesystem.database.SelectRequest;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.json.Serializer;

import java.io.File;
import java.util.List;

public class AccessPointByMappingQuery extends SelectRequest<VfsAccessPoint> {
    private final File file;
    private final AccessPointListQuery accessPointQuery;

    public AccessPointByMappingQuery(File file, Serializer serializer) {
        // A null file is rejected here, because getSelectionArgs later calls getAbsolutePath on
        // it.
        Preconditions.requireNonNull(file);

        this.file = file;
        accessPointQuery = new AccessPointListQuery(serializer);
    }


    @Override
    protected String getGroupBy() {
        return accessPointQuery.getGroupBy();
    }

    @Override
    protected String getHaving() {
        return accessPointQuery.getHaving();
    }

    @Override
    protected String getOrderBy() {
        return accessPointQuery.getOrderBy();
    }

    @Override
    protected String[] getSelectionArgs() {
        // The comparison is exact string equality against MAPPING. getAbsolutePath does not
        // resolve ".." or symbolic links, so a differently spelled path to the same folder finds
        // nothing.
        return new String[] { file.getAbsolutePath() };
    }

    @NonNull
    @Override
    protected String getTableName() {
        return accessPointQuery.getTableName();
    }

    @NonNull
    @Override
    protected String[] getColumns() {
        return accessPointQuery.getColumns();
    }

    @Nullable
    @Override
    protected VfsAccessPoint parseCursor(@NonNull final Cursor cursor) {
        final List<VfsAccessPoint> list = accessPointQuery.parseCursor(cursor);
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    protected String getSelection() {
        return "MAPPING=?";
    }
}
