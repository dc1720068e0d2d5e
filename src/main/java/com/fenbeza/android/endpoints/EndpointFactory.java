package com.fenbeza.android.endpoints;

import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.ConnectorRequestFactory;
import com.fenbeza.android.webapi.SharePointRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;

import dagger.Lazy;
import javax.inject.Provider;

/**
 * Builds a SessionConnector from caller data plus collaborators obtained from the injected
 * providers.
 */
public final class EndpointFactory {
    private final Provider<WebApiManager> webApiProvider;
    private final Provider<MixPanelManager> mixPanelProvider;
    /**
     * The connector receives a dagger Lazy, so the EndpointManager is only obtained when the
     * connector first calls get() on it.
     */
    private final Provider<Lazy<EndpointManager>> endpointManagerProvider;
    /**
     * Supplies the MainHandler handed to each connector.
     */
    private final Provider<MainHandler> settingsProvider;
    private final Provider<ConnectorRequestFactory> webApiFactoryProvider;
    private final Provider<SharePointRequestFactory> webApiJsonProvider;

    /**
     * Constructor.
     * @param webApiProvider webApiProvider
     * @param mixPanelProvider mixPanelProvider
     * @param endpointManagerProvider endpointManagerProvider
     * @param settingsProvider settingsProvider
     * @param webApiFactoryProvider webApiFactoryProvider
     * @param webApiJsonProvider webApiJsonProvider
     */
    public EndpointFactory(Provider<WebApiManager> webApiProvider,
                           Provider<MixPanelManager> mixPanelProvider,
                           Provider<Lazy<EndpointManager>> endpointManagerProvider,
                           Provider<MainHandler> settingsProvider,
                           Provider<ConnectorRequestFactory> webApiFactoryProvider,
                           Provider<SharePointRequestFactory> webApiJsonProvider) {
        this.webApiProvider = webApiProvider;
        this.mixPanelProvider = mixPanelProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.settingsProvider = settingsProvider;
        this.webApiFactoryProvider = webApiFactoryProvider;
        this.webApiJsonProvider = webApiJsonProvider;
    }

    /**
     * Create new instance of SessionConnector
     * @param endpointId endpoint id
     * @param sharedWorkspaceLocation shared workspace location
     * @param oauthUserName oauth user name
     * @param oauthServer oauth server
     * @param oauthToken oauth token
     * @param listener listener
     * @param context context
     * @param webApiXMLUrl web api url
     * @param endpointOwner endpoint owner
     * @param accessPointId access point id
     * @param accessPointType access point type
     * @param obfuscator obfuscator
     * @return Session connector
     */
    public SessionConnector createSessionConnector(
            int endpointId,
            String sharedWorkspaceLocation,
            final String oauthUserName,
            final String oauthServer,
            final ObfuscatedToken oauthToken,
            final Session.SessionListener listener,
            final SessionBase context,
            String webApiXMLUrl,
            String endpointOwner,
            long accessPointId,
            AccessPointType accessPointType,
            Obfuscator obfuscator) {
        // Every provider is asked again on each call. Unscoped bindings give each connector fresh
        // instances, and scoped ones are shared. Arguments are positional, so the order must match
        // the SessionConnector constructor exactly, including the last six provider values.
        return new SessionConnector(endpointId,
                sharedWorkspaceLocation,
                oauthUserName,
                oauthServer,
                oauthToken,
                listener,
                context,
                webApiXMLUrl,
                endpointOwner,
                accessPointId,
                accessPointType,
                obfuscator,
                webApiProvider.get(),
                mixPanelProvider.get(),
                endpointManagerProvider.get(),
                settingsProvider.get(),
                webApiFactoryProvider.get(),
                webApiJsonProvider.get());
    }
}
