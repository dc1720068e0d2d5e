package com.fenbeza.android.sync.filesystem.query.files;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.utils.json.Serializer;

import java.util.List;

/**
 * This query retrieves list of file items whose virtual path starts with the given one.
 */
public class FolderContentsQuery extends FileListQuery {

    /**
     * Constructor.
     *
     * @param store               Store.
     * @param endpointId          Endpoint id.
     * @param syncPointId         Syncpoint id.
     * @param virtualPath         Virtual path.
     * @param db                  Database.
     * @param jsonParser          JSON parser.
     * @param syncSettings        Synchronization settings.
     * @param selectivePaths      Selective paths.
     * @param fenbezaAccessPoint Access point.
     */
    public FolderContentsQuery(VfsDatabaseRepository store, int endpointId, long syncPointId, String virtualPath, SQLiteDatabase db,
                               Serializer jsonParser, VfsItemSynchronizationSettings syncSettings, List<String> selectivePaths, VfsFenbezaAccessPoint fenbezaAccessPoint) {
        super(store, endpointId, syncPointId, virtualPath, db, jsonParser, syncSettings, selectivePaths, fenbezaAccessPoint);
    }

    @Override
    protected String[] getSelectionArgs() {
        // The trailing "%" turns the path into a prefix. "/a/" matches files in "/a/" and in every
        // folder below it, such as "/a/b/". A "%" or "_" inside virtualPath also acts as a
        // wildcard.
        return new String[]{
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                name + "%"
        };
    }

    @Override
    protected String getSelection() {
        // LIKE replaces the exact path match of FileListQuery. The three placeholders take their
        // values in the order given by getSelectionArgs.
        return "F_ENDPOINT_ID=? AND F_SYNCPOINT_ID=? AND F_VIRTUAL_PATH LIKE ? ";
    }
}
