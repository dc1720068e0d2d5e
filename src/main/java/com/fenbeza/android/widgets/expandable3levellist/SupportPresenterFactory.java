/*
 * Creates SupportPresenter instances by combining the two presenters supplied per call with
 * dependencies taken from Providers. The constructor only stores the Providers. Every create call
 * calls get on each of them and builds a new SupportPresenter with the values. Whether those
 * values are fresh or shared depends on the Providers, not on this class.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.RefreshEndpointTaskFactory;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;

import javax.inject.Provider;

public final class SupportPresenterFactory {
    private final Provider<Context> context;

    /**
     * Each Provider is resolved only when create runs, not when this factory is built.
     */
    private final Provider<EndpointManager> endpointManager;

    private final Provider<MdmManager> accountInfo;

    private final Provider<OnlineStateManager> networkState;

    private final Provider<RefreshEndpointTaskFactory> authTokenLoader;

    private final Provider<GlobalApplicationSettings> appSettings;

    private final Provider<LogHistory> logExporter;

    private final Provider<IntentHelper> shareIntentBuilder;

    public SupportPresenterFactory(Provider<Context> context, Provider<EndpointManager> endpointManager, Provider<MdmManager> accountInfo, Provider<OnlineStateManager> networkState, Provider<RefreshEndpointTaskFactory> authTokenLoader, Provider<GlobalApplicationSettings> appSettings, Provider<LogHistory> logExporter, Provider<IntentHelper> shareIntentBuilder) {
        this.context = context;
        this.endpointManager = endpointManager;
        this.accountInfo = accountInfo;
        this.networkState = networkState;
        this.authTokenLoader = authTokenLoader;
        this.appSettings = appSettings;
        this.logExporter = logExporter;
        this.shareIntentBuilder = shareIntentBuilder;
    }

    /**
     * Arguments follow SupportPresenter's package-private constructor in order. Because that
     * constructor is package-private, this factory has to stay in the same package.
     */
    public SupportPresenter create(ErrorMessagePresenter errorMessagePresenter, LoadingPresenter loadingPresenter) {
        return new SupportPresenter(errorMessagePresenter, loadingPresenter, context.get(), endpointManager.get(), accountInfo.get(), networkState.get(), authTokenLoader.get(), appSettings.get(), logExporter.get(), shareIntentBuilder.get());
    }
}
