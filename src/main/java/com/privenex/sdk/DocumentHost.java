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
}
