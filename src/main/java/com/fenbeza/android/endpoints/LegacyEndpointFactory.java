package com.fenbeza.android.endpoints;

import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.FenbezaRequestFactory;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;

import javax.inject.Provider;

/**
 * Builds a FenbezaSession from caller data plus collaborators from the injected providers.
 * Unlike EndpointFactory it takes an AuthSession and no EndpointManager.
 */
public final class LegacyEndpointFactory {
    private final Provider<WebApiManager> webApiProvider;
    private final Provider<MixPanelManager> mixPanelProvider;
    private final Provider<MainHandler> settingsProvider;
    private final Provider<FenbezaRequestFactory> apiRequestProvider;
    private final Provider<AuthSession> authProvider;

    /**
     * Providers are not checked here. A null one only fails on the first createFenbezaSession
     * call.
     */
    public LegacyEndpointFactory(Provider<WebApiManager> webApiProvider,
                                 Provider<MixPanelManager> mixPanelProvider,
                                 Provider<MainHandler> settingsProvider,
                                 Provider<FenbezaRequestFactory> apiRequestProvider,
                                 Provider<AuthSession> authProvider) {
        this.webApiProvider = webApiProvider;
        this.mixPanelProvider = mixPanelProvider;
        this.settingsProvider = settingsProvider;
        this.apiRequestProvider = apiRequestProvider;
        this.authProvider = authProvider;
    }

    /**
     * Creates a Fenbeza session.
     * @param endpointId endpointId
     * @param xmlUrl xmlUrl
     * @param oauthUserName oauthUserName
     * @param oauthServer oauthServer
     * @param oauthToken oauthToken
     * @param listener listener
     * @param context context
     * @param obfuscator obfuscator
     * @return an instance of FenbezaSession
     */
    public FenbezaSession createFenbezaSession(
            int endpointId,
            String xmlUrl,
            final String oauthUserName,
            final String oauthServer,
            final ObfuscatedToken oauthToken,
            final Session.SessionListener listener,
            final SessionBase context,
            Obfuscator obfuscator) {
        // Providers are resolved on every call. Arguments are positional and must follow the
        // FenbezaSession constructor order.
        return new FenbezaSession(endpointId,
                xmlUrl,
                oauthUserName,
                oauthServer,
                oauthToken,
                listener,
                context,
                obfuscator,
                webApiProvider.get(),
                mixPanelProvider.get(),
                settingsProvider.get(),
                apiRequestProvider.get(),
                authProvider.get());
    }
}
