/*
 * Fetches one shared subfolder by endpoint id and subfolder id. It delegates to a
 * SharedSubfolderListQuery for the joined table, the columns, grouping and row mapping, and
 * replaces only the selection and its arguments.
 */
package com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

import java.util.List;

public class SharedSubfolderQuery extends CursorQuery<SharedSubfolder> {

    private final int endpointId;
    private final long subfolderId;
    /**
     * Created in the constructor with the same endpoint id, so the delegated settings match this
     * query's endpoint.
     */
    private final SharedSubfolderListQuery listQuery;

    public SharedSubfolderQuery(int endpointId, long subfolderId) {
        this.endpointId = endpointId;
        this.subfolderId = subfolderId;
        this.listQuery = new SharedSubfolderListQuery(endpointId);
    }

    @Override
    protected String getGroupBy() {
        return listQuery.getGroupBy();
    }

    @Override
    protected String getHaving() {
        return listQuery.getHaving();
    }

    @Override
    protected String getOrderBy() {
        return listQuery.getOrderBy();
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId), String.valueOf(subfolderId)};
    }

    @Override
    protected String getTableName() {
        return listQuery.getTableName();
    }

    @Override
    protected String[] getColumns() {
        return listQuery.getColumns();
    }

    @Override
    protected SharedSubfolder read(Cursor cursor) {
        List<SharedSubfolder> result = listQuery.read(cursor);
        // No matching row gives null; if several rows come back, only the first is returned.
        if (result.size() == 0) {
            return null;
        } else {
            return result.get(0);
        }
    }

    @Override
    protected String getSelection() {
        // The qualified S.ENDPOINT_ID names the same column the list query reads through its
        // S_ENDPOINT_ID alias; the arguments fill the placeholders in order, endpoint first.
        return "S.ENDPOINT_ID=? AND SHARED_SUBFOLDER_ID=?";
    }
}
