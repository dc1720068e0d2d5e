/*
 * Loads every queued synchronization action, reversing StoreActionRequest. It selects the DATA
 * column of all QUEUE rows, with no filter or ordering, and turns each blob back into an object
 * through Java deserialization.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import android.database.Cursor;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class StoredActionsRequest extends CursorQuery<List<SynchronizationAction>> {

  @Override
  protected String[] getColumns() {
    return new String[]{"DATA"};
  }

  @Override
  protected String getHaving() {
    return null;
  }

  @Override
  protected String getGroupBy() {
    return null;
  }

  @Override
  protected String getOrderBy() {
    return null;
  }

  @Override
  protected List<SynchronizationAction> read(Cursor cursor) {
    List<SynchronizationAction> result = new ArrayList<>();
    // An empty table gives an empty list, not null; the list follows cursor order, which nothing
    // here fixes.
    while (cursor.moveToNext()) {
      final byte[] data = cursor.getBlob(
              cursor.getColumnIndex("DATA"));
      try {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        SynchronizationAction action = (SynchronizationAction) ois.readObject();
        result.add(action);
      } catch (Exception e) {
        Logger.errorException("GetAllStoredActionsRequest", "Error during reading object", e);
      }
    }
    return result;
  }

  @Override
  protected String getSelection() {
    return null;
  }

  @Override
  protected String[] getSelectionArgs() {
    return null;
  }

  @Override
  protected String getTableName() {
    return "QUEUE";
  }
}
