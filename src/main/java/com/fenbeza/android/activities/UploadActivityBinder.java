/*
 * Static setter that writes the given PasscodeLock straight into an UploadActivity's
 * passcodeLocker field.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.passcode.PasscodeLock;

public final class UploadActivityBinder
{
	public static void setActivityListener(UploadActivity activity, PasscodeLock passcodeLocker)
	{
		activity.passcodeLocker = passcodeLocker;
	}
}
