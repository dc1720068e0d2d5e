/*
 * Plain ListActivity with nothing added; TrackedListActivity extends it.
 */
package com.privenex.porting;

import android.app.ListActivity;

public class BaseListActivity extends ListActivity {

}
