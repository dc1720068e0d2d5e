package com.fenbeza.android.activities.base;

/**
 *The action bar button click listener 
 */
public interface ActionBarButtonListener {

	/**
	 * Receives the type of the action bar button that was clicked.
	 */
	void onActionBarButtonClicked(ActionBarButtonType button);
}
