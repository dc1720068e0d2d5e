/*
 * Builds ConnectorEndpoint instances by passing the caller's values through unchanged and adding
 * an EndpointFactory, a VfsItemFactory and a VfsItemFactoryProvider taken from its providers. Each
 * create call asks every provider again, so whether endpoints share these objects depends on how
 * each provider is bound.
 */
package com.fenbeza.android.endpoints;

import com.fenbeza.android.sync.filesystem.VfsItemFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider;
import com.fenbeza.android.webapi.models.SessionBase;

import javax.inject.Provider;

public class ConnectorEndpointFactory {

    /**
     * Supplies the EndpointFactory the endpoint uses to create its session.
     */
    private final Provider<EndpointFactory> settingsProvider;

    private final Provider<VfsItemFactory> fileSystemProvider;
    /**
     * Supplies the VfsItemFactoryProvider that the endpoint calls with its id; the VfsItemFactory
     * from fileSystemProvider then builds the file system from the result.
     */
    private final Provider<VfsItemFactoryProvider> syncFileSystemProvider;

    public ConnectorEndpointFactory(Provider<EndpointFactory> settingsProvider,
                                    Provider<VfsItemFactory> fileSystemProvider,
                                    Provider<VfsItemFactoryProvider> syncFileSystemProvider) {

        this.settingsProvider = settingsProvider;
    	this.fileSystemProvider = fileSystemProvider;
        this.syncFileSystemProvider = syncFileSystemProvider;
    }

    public ConnectorEndpoint create(int endpointId,
                                    String endpointName,
                                    String connectorId,
                                    String connectorUrl,
                                    String userName,
                                    String url,
                                    SessionBase syncpSessionProperties,
                                    ManagementType managementType,
                                    String token,
                                    long accessPointId,
                                    AccessPointType accessPointType,
                                    boolean keepLocal,
                                    com.android.vending.licensing.Obfuscator license,
                                    EndpointManager manager) {
        // Arguments follow the constructor's positional order; several adjacent String parameters
        // mean a swap still compiles.
        return new ConnectorEndpoint(endpointId, endpointName, connectorId, connectorUrl, userName, url, syncpSessionProperties,
        		managementType, token, accessPointId, accessPointType, keepLocal, license, manager,
                settingsProvider.get(), fileSystemProvider.get(), syncFileSystemProvider.get());
    }
}
