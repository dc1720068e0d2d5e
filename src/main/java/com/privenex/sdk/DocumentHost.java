package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Gives access to document state, properties, opening and the recent list.
 */
public interface DocumentHost {
	public boolean isOpen();

	public String getProperty(String property);

	public void openDocument(Activity root, String path, String password);

	public int getCount();

	public ArrayList<String> getRecentList();
}
