/*
 * Makes FactoryDialogPresenter instances, each built from the given activity, controller and
 * progress presenter plus an ApiHelper.
 */
package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public final class SyncPresenterFactory {
	
	private final Provider<ApiHelper> helperProvider;
	
	public SyncPresenterFactory(Provider<ApiHelper> helperProvider) {
		this.helperProvider = helperProvider;
	}
	
	public FactoryDialogPresenter createPresenter(androidx.fragment.app.FragmentActivity provider, FragmentDialogController controller, ProgressPresenter progressPresenter) {
		// helperProvider.get() runs on every call, so the ApiHelper is fetched when a presenter is
		// made, not when this factory is built.
		return new FactoryDialogPresenter(provider, controller, progressPresenter, helperProvider.get());
	}
}
