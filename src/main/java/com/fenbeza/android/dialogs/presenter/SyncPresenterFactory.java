package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

public final class SyncPresenterFactory {
	
	private final a<ApiHelper> helperProvider;
	
	public SyncPresenterFactory(a<ApiHelper> helperProvider) {
		this.helperProvider = helperProvider;
	}
	
	public FactoryDialogPresenter createPresenter(androidx.fragment.app.c provider, FragmentDialogController controller, ProgressPresenter progressPresenter) {
		// Calls helperProvider.get() once per presenter, so each presenter gets whatever the
		// provider returns at that call.
		return new FactoryDialogPresenter(provider, controller, progressPresenter, helperProvider.get());
	}
}
