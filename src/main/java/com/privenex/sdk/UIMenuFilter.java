/*
 * Filter deciding whether a given UIMenu entry is shown.
 */
package com.privenex.sdk;

public interface UIMenuFilter {
	public boolean shouldShow(UIMenu menu);
}
