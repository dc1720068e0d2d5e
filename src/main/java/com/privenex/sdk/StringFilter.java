/*
 * Predicate interface: accept returns whether the given text passes.
 */
package com.privenex.sdk;

public interface StringFilter {
	boolean accept(String text);
}
