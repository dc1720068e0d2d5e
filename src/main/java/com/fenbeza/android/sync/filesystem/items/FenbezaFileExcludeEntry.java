package com.fenbeza.android.sync.filesystem.items;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.LocationQuery;
import com.fenbeza.android.webapi.models.FileFolderLocation;

/**
 * Represents the list of excluded files.
 */
public class FenbezaFileExcludeEntry
        extends LocationQuery {

    /**
     * Constructor of the FenbezaFileExcludeEntry class.
     *
     * @param location Target file/folder location.
     */
    public FenbezaFileExcludeEntry(FileFolderLocation location) {
        super(location);
    }

    /**
     * Prepare the database content values.
     *
     * @return The content values obtained from the object fields.
     */
    @Override
    protected ContentValues toContentValues() {
        ContentValues store = new ContentValues();
        store.put("ENDPOINT_ID", endpointId);
        // accessPointId goes into SYNCPOINT_ID. The Fenbeza tables name this column
        // differently from the connector tables.
        store.put("SYNCPOINT_ID", accessPointId);
        store.put("VIRTUAL_PATH", virtualPath);
        store.put("NAME", name);
        return store;
    }

    /**
     * Return table name pointing to VFS file/folder to not synchronization table.
     *
     * @return The table name.
     */
    @Override
    protected String getTableName() {
        // This writes the exclude table; FenbezaFileSyncEntry writes the include table.
        return "FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}
