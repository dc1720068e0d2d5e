/*
 * Callback interface with a single no-argument onReset notification.
 */
package com.privenex.sdk;

public interface ResetListener {
	void onReset();
}
