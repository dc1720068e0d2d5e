/*
 * Static setters that write dependencies into the package-private fields of a
 * FolderListBaseActivity instance, one field per call, with no checks and no state kept here. The
 * activity reads these fields later: initMenu uses utility, the search expand listener uses
 * mixPanelManager, and a metadata search checks networkChecker. So the setters have to run before
 * the menu is initialised.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.Utility;

/**
 * FolderListBaseActivity Injector
 */

public final class FolderListActivityInjector {
	public static void setFilterManager(
			com.fenbeza.android.activities.FolderListBaseActivity instance,
			FilesAndFoldersFilterManager filterManager
	) {
		instance.filterManager = filterManager;
	}

	public static void setEndpointManager(
			com.fenbeza.android.activities.FolderListBaseActivity instance,
			com.fenbeza.android.endpoints.EndpointManager endpointManager
	) {
		instance.endpointManager = endpointManager;
	}

	public static void setMixPanelManager(
			com.fenbeza.android.activities.FolderListBaseActivity instance,
			MixPanelManager mixPanelManager
	) {
		instance.mixPanelManager = mixPanelManager;
	}

	public static void setNetworkChecker(
			com.fenbeza.android.activities.FolderListBaseActivity instance,
			OnlineStateManager networkChecker
	) {

		instance.networkChecker = networkChecker;
	}

	public static void setUtility(
			com.fenbeza.android.activities.FolderListBaseActivity instance,
			Utility utility
	) {
		instance.utility = utility;
	}
}
