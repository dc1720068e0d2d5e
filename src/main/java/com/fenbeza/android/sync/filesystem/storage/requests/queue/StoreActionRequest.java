/*
 * Builds the row that stores one synchronization action in QUEUE. The key columns are copied from
 * the action, and the action itself goes into DATA in Java-serialized form, where
 * StoredActionsRequest later reads it back.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class StoreActionRequest extends BasePathQuery {

  private final int endpointId;
  private final long syncpointId;
  private final String virtualPath;
  private final String name;

  private byte[] serializedAction;

  public StoreActionRequest(SynchronizationAction action) {
    this.endpointId = action.getEndpointId();
    this.syncpointId = action.getSyncpointId();
    this.virtualPath = action.getVirtualPath();
    this.name = action.getName();

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try {
      // writeObject needs the action's runtime class, and everything it references, to be
      // Serializable; otherwise it throws NotSerializableException, which is wrapped in the
      // RuntimeException below.
      oos = new ObjectOutputStream(baos);
      oos.writeObject(action);
      // Closing flushes the stream's buffered block data into baos; reading the bytes before this
      // could miss the tail.
      oos.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    this.serializedAction = baos.toByteArray();
  }

  @Override
  protected String getTableName() {
    return "QUEUE";
  }

  @Override
  protected ContentValues toContentValues() {
    ContentValues values = new ContentValues();
    values.put("ENDPOINT_ID", endpointId);
    values.put("SYNCPOINT_ID", syncpointId);
    values.put("VIRTUAL_PATH", virtualPath);
    values.put("NAME", name);
    values.put("DATA", serializedAction);
    return values;
  }
}
