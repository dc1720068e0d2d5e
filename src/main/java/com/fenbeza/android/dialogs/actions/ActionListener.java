package com.fenbeza.android.dialogs.actions;

/**
 * a listener that executes an action
 */
public interface ActionListener {

	/**
	 * Executes the action referenced by this listener
	 */
	void execute();
}
