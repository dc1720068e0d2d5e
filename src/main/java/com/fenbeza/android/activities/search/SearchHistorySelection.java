/*
 * Query for the SEARCH_HISTORY row with a given id, supplying BaseQuery with the table, the where
 * clause and its bound argument.
 */
package com.fenbeza.android.activities.search;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public final class SearchHistorySelection extends BaseQuery {

  private final long searchHistoryId;

  public SearchHistorySelection(long searchHistoryId) {
    this.searchHistoryId = searchHistoryId;
  }

  @Override
  protected String[] getSelectionArgs() {
    // The id is passed as a string to fill the single placeholder in the where clause.
    return new String[] {String.valueOf(searchHistoryId)};
  }

  @Override
  protected String getTableName() {
    return "SEARCH_HISTORY";
  }

  @Override
  protected String getWhereClause() {
    return "SEARCH_HISTORY_ID=?";
  }
}
