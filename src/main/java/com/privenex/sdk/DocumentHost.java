package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Gives access to document state, properties, opening and the recent list.
 */
public interface DocumentHost {
	public boolean isOpen();
	/** Background drawable for the document screens. */
	public int getBackgroundResource();

	public String getProperty(String property);

	public void openDocument(Activity root, String path, String password);

	public int getCount();

	public ArrayList<String> getRecentList();

	/** True when the host wants the open document saved before another one opens. */
	public boolean hasUnsavedChanges();

	/** Question shown before the document at path is opened over unsaved changes. */
	public String getSaveMessage(String path);

	/** Told the document was saved to savedPath, so the host can open pendingPath next. */
	public void handleSavedPath(Activity activity, String pendingPath, String savedPath);
}
