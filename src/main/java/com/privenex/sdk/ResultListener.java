/*
 * Result callback that receives a marker tag, a plain message, or a key and value pair.
 */
package com.privenex.sdk;

public interface ResultListener {
	public interface ResultTag {
	};

	public void handleTag(ResultTag tag); 

	void handleMessage(String message); 

	void handleKeyValue(String key, String value);
}
