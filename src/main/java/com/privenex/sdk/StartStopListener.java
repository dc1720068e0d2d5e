/*
 * Callback interface with no-argument start and stop notifications.
 */
package com.privenex.sdk;

public interface StartStopListener {
	void start(); 
	void stop();
}
