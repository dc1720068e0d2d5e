/*
 * Stores one VfsRealItem as a SYNC_FOLDERS row. Its endpoint id, syncpoint id and comparable
 * folder path go into key columns, and the whole item goes into a blob that SyncFolderListQuery
 * reads back.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SyncFolderWriter extends BasePathQuery {
    private final int endpointId;
    private final long accessPointId;
    private final String folderPath;
    /**
     * Built once in the constructor, so later changes to the item do not reach the stored row.
     */
    private byte[] serializedItem;

    public SyncFolderWriter(VfsRealItem item) {
        this.endpointId = item.getEndpointId();
        this.accessPointId = item.getLocation().getAccessPointId();
        this.folderPath = item.getLocation().getComparableFolderPath();
        // The whole item is stored as a Java-serialized blob
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(item);
            // Closing flushes the object stream into bos before toByteArray; an item that cannot
            // be serialized makes the constructor throw.
            oos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        serializedItem = bos.toByteArray();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("SYNCPOINT_ID", accessPointId);
        values.put("FOLDER_PATH", folderPath);
        values.put("DATA", serializedItem);
        return values;
    }

    @Override
    protected String getTableName() {
        return "SYNC_FOLDERS";
    }
}
