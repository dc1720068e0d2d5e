/*
 * Permission interface: checks a single permission, or requests several with success and failure
 * callbacks.
 */
package com.privenex.sdk;

public interface PermissionHandler {
	public void requestPermissions(final String[] permissions, Runnable grantSuccess, Runnable grantFail);
	public boolean hasPermission(final String permission);
}
