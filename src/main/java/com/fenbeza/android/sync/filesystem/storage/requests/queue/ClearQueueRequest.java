/*
 * Targets the whole QUEUE table: a null where clause and null arguments put no row filter on the
 * statement.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public class ClearQueueRequest extends BaseQuery {
  @Override
  protected String getTableName() {
    return "QUEUE";
  }

  @Override
  protected String[] getSelectionArgs() {
    return null;
  }

  @Override
  protected String getWhereClause() {
    return null;
  }
}
