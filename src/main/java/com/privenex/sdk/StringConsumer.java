/*
 * Callback interface that receives a single text string.
 */
package com.privenex.sdk;

public interface StringConsumer {
	void receive(String text);
}
