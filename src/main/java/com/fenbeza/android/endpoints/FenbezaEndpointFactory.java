/*
 * Builds FenbezaEndpoint instances, passing the caller's fifteen values through in the
 * constructor's order and appending four collaborators: the factory that creates the session, the
 * two pieces that build the file system for the endpoint id, and the access provider the endpoint
 * returns from getInfo.
 */
package com.fenbeza.android.endpoints;

import com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory;
import com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import javax.inject.Provider;

/**
 * Fetches LegacyEndpointFactory, VfsDatabaseHelperFactory, ContextVfsItemFactoryProvider and
 * FenbezaAccessProvider anew per call. Each endpoint gets whatever instance infoProvider
 * returns at that time.
 */
public class FenbezaEndpointFactory {

    /**
     * Supplies the LegacyEndpointFactory the endpoint uses to create its session.
     */
    private final Provider<LegacyEndpointFactory> syncSettingsProvider;
    private final Provider<VfsDatabaseHelperFactory> fileSystemProvider;
    /**
     * Its ContextVfsItemFactoryProvider is called with the endpoint id, and the
     * VfsDatabaseHelperFactory from fileSystemProvider builds the file system from the result.
     */
    private final Provider<ContextVfsItemFactoryProvider> syncFileSystemProvider;
    private final Provider<FenbezaAccessProvider> infoProvider;

    public FenbezaEndpointFactory(Provider<LegacyEndpointFactory> syncSettingsProvider,
                                      Provider<VfsDatabaseHelperFactory> fileSystemProvider,
                                      Provider<ContextVfsItemFactoryProvider> syncFileSystemProvider,
                                      Provider<FenbezaAccessProvider> infoProvider) {

        this.syncSettingsProvider = syncSettingsProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.syncFileSystemProvider = syncFileSystemProvider;
        this.infoProvider = infoProvider;
    }

    public FenbezaEndpoint create(int endpointId,
                                      String endpointName,
                                      int storageId, 
                                      String rootPath,
                                      boolean remoteEnabled,
                                      String email,
                                      String ownerName,
                                      boolean shared,
                                      String connectorUrl,
                                      String userName,
                                      ObfuscatedToken obfuscatedToken,
                                      String url, 
                                      SessionBase syncpSessionProperties,
                                      com.android.vending.licensing.Obfuscator license, EndpointManager manager) {
        // Arguments are positional: email and ownerName, and connectorUrl and userName, are
        // adjacent Strings, so swapping either pair still compiles.
        return new FenbezaEndpoint(endpointId, endpointName, storageId, rootPath, remoteEnabled,
        		email, ownerName, shared, connectorUrl, userName, obfuscatedToken,
                url, syncpSessionProperties, license, manager,
                syncSettingsProvider.get(), fileSystemProvider.get(), syncFileSystemProvider.get(),
                infoProvider.get());
    }
}
