/*
 * Activity callback contract that adds receiving a Cursor together with a FilterQueryProvider to
 * the base activity callbacks.
 */
package com.fenbeza.android.activities;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface FilterQueryCallback extends BaseActivityCallbacks {
	void onFilterQuery(Cursor cursor, FilterQueryProvider provider);
}
