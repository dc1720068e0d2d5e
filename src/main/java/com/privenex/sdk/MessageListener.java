/*
 * Callback interface that receives one message string to display.
 */
package com.privenex.sdk;

public interface MessageListener {
	void showMessage(String message); 
}
