/*
 * Reads every SYNC_FOLDERS row and rebuilds the VfsRealItem that SyncFolderWriter serialized into
 * its DATA blob. A row whose blob cannot be read or cast is logged and skipped, so the result may
 * hold fewer items than the table has rows.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import android.database.Cursor;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SyncFolderListQuery extends CursorQuery<Collection<VfsRealItem>> {

    @Override
    protected String[] getColumns() {
        return new String[] {"DATA"};
    }

    @Override
    protected Collection<VfsRealItem> read(Cursor cursor) {
        List<VfsRealItem> result = new ArrayList<VfsRealItem>();
        // On a fresh cursor moveToNext starts at the first row; any rows before the cursor's
        // current position would be skipped.
        while (cursor.moveToNext()) {
            byte[] itemData = cursor.getBlob(cursor.getColumnIndex("DATA"));
            try {
                ObjectInputStream oos = new ObjectInputStream(new ByteArrayInputStream(itemData));
                result.add((VfsRealItem) oos.readObject());
            } catch (Exception e) {
                Logger.errorException("GetAllSyncFoldersRequest", "Error during reading object", e);
            }
        }
        return result;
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
    protected String getSelection() {
        // With no selection, the empty argument array leaves all rows selected.
        return null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    protected String getTableName() {
        return "SYNC_FOLDERS";
    }
}
