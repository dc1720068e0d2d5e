package com.fenbeza.android.activities.base;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.connectivity.OnlineStateManager;

/**
 * Injects dependencies into {@link BaseActivity2}
 */
public final class BaseActivityInjector {

	/**
	 * These setters write the activity's fields directly. viewModel and presenterFactory must be
	 * set before onCreate.
	 */
	public static void setViewModel(BaseActivity2 activity2, FenbezaViewModel<BaseActivityCallbacks> model) {
		activity2.viewModel = model;
	}

	public static void setPresenterFactory(BaseActivity2 activity2, FenbezaActivityHelperFactory presenterFactory) {
		activity2.presenterFactory = presenterFactory;
	}

	public static void setSharedLinksUtils(BaseActivity2 activity2, SharedLinksUtils utils) {
		activity2.sharedLinksUtils = utils;
	}

	public static void setActivityHelper(BaseActivity2 activity2, OnlineStateManager activityHelper) {
		activity2.activityHelper = activityHelper;
	}

}
