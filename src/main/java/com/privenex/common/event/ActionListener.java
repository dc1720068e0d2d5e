/*
 * Callback that receives the action string of a delivered broadcast.
 */
package com.privenex.common.event;

public interface ActionListener {
	void onAction(String action);
}
