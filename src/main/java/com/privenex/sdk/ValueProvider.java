/*
 * Lookup interface returning an object for a string key.
 */
package com.privenex.sdk;

public interface ValueProvider {
	Object getValue(String key);
}
