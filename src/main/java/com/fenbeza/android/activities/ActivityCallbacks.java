/*
 * Callbacks, beyond the base ones, that let other code open an item or folder item with its list
 * position and details, or launch an intent.
 */
package com.fenbeza.android.activities;

import android.content.Intent;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

/**
 * Callbacks.
 */

public interface ActivityCallbacks extends BaseActivityCallbacks {
	void openItem(int position, long id, String timeStamp, String caller, String message, boolean fullSync);

	void openFolderItem(int position, long id, String timeStamp, String caller, String message, boolean fullSync);

	void launchIntent(Intent intent);
}
