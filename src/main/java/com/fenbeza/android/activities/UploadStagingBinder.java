/*
 * Static setters that write a PasscodeLock and a MixPanelManager straight into the matching fields
 * of an UploadStagingActivity, with no null checks.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.utils.MixPanelManager;

public final class UploadStagingBinder
{

	public static void setStagingListener(UploadStagingActivity action, PasscodeLock passcodeLocker)
	{
		action.passcodeLocker = passcodeLocker;
	}

	public static void setMixPanelManager(UploadStagingActivity action, MixPanelManager mixPanelManager)
	{
		action.mixPanelManager = mixPanelManager;
	}
}
