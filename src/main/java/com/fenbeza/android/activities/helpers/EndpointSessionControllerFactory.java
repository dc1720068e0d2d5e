/*
 * Builds EndpointSessionController objects. The callbacks, switcher and presenter come from each
 * caller, and the other five dependencies come from providers held by the factory.
 */
package com.fenbeza.android.activities.helpers;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.MessagePresenter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

public class EndpointSessionControllerFactory {

    private final Provider<AccessPointSyncManager> fileSystemProvider;
    private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;
    private final Provider<LogoutManager> logoutHandlerProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<LogoutMaker> logoutMakerProvider;

    /**
     * Providers are kept unresolved, so no dependency is fetched until create runs.
     */
    public EndpointSessionControllerFactory(
            Provider<AccessPointSyncManager> fs,
                 Provider<VirtualFileSystemManager> vfs,
                 Provider<LogoutManager> logout,
            Provider<EndpointManager> endpointManager, Provider<LogoutMaker> logoutMakerProvider) {

        fileSystemProvider = fs;
        virtualFileSystemProvider = vfs;
        logoutHandlerProvider = logout;
        endpointManagerProvider = endpointManager;
        this.logoutMakerProvider = logoutMakerProvider;
    }

    /**
     * Every call asks each provider for a value again, so whether controllers share those objects
     * depends on how the providers are scoped. The arguments are passed by position in the
     * controller constructor's order.
     */
    public EndpointSessionController create(EndpointSessionController.EndpointSessionCallbacks callbacks,
                                            EndpointSwitcher endpointRouter, MessagePresenter presenter) {

        return new EndpointSessionController(callbacks, endpointRouter, presenter,
                fileSystemProvider.get(), virtualFileSystemProvider.get(), logoutHandlerProvider.get(),
                endpointManagerProvider.get(), logoutMakerProvider.get());
    }

}
