package com.fenbeza.android.activities.base;

/**
 * Controls whether the Back navigation is allowed
 */
public interface BackNavigationPolicy {
	/**
	 * BaseActivity2 always returns true; subclasses may return otherwise.
	 */
	boolean isBackAllowed();
}
