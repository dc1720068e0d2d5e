/*
 * Static setters that write BaseActivity2's dependency fields after the Android framework has
 * constructed the activity. The view model and presenter factory must be set before the activity's
 * onCreate, which uses both.
 */
package com.fenbeza.android.activities.base;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.connectivity.OnlineStateManager;

/**
 * Injects dependencies into {@link BaseActivity2}
 */
public final class BaseActivityInjector {

	public static void setViewModel(BaseActivity2 activity, FenbezaViewModel<BaseActivityCallbacks> model) {
		activity.viewModel = model;
	}

	public static void setPresenterFactory(BaseActivity2 activity, FenbezaActivityHelperFactory presenterFactory) {
		activity.presenterFactory = presenterFactory;
	}

	public static void setSharedLinksUtils(BaseActivity2 activity, SharedLinksUtils utils) {
		activity.sharedLinksUtils = utils;
	}

	public static void setActivityHelper(BaseActivity2 activity, OnlineStateManager activityHelper) {
		activity.activityHelper = activityHelper;
	}

}
