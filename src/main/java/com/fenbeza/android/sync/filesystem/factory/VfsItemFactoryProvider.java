/*
 * Creates a VfsItemFactory for each account it is given, pulling the database, serializer and
 * ApiHelper from providers. It mirrors VfsItemFactory's constructor, whose @Provided parameters
 * these providers fill.
 */
package com.fenbeza.android.sync.filesystem.factory;

import javax.inject.Provider;

import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class VfsItemFactoryProvider {
    private final Provider<VfsDatabase> factoryProvider;
    private final Provider<Serializer> sharedUtilsProvider;
    private final Provider<ApiHelper> urlHelperProvider;

    public VfsItemFactoryProvider(
            Provider<VfsDatabase> factoryProvider,
            Provider<Serializer> sharedUtilsProvider,
            Provider<ApiHelper> urlHelperProvider) {
        this.factoryProvider = factoryProvider;
        this.sharedUtilsProvider = sharedUtilsProvider;
        this.urlHelperProvider = urlHelperProvider;
    }

    /**
     * Providers are queried on every call rather than when this object is built, so which
     * instances a factory receives depends on the provider bindings at the time create runs.
     */
    public VfsItemFactory create(int accountId) {
        return new VfsItemFactory(
                accountId,
                factoryProvider.get(),
                sharedUtilsProvider.get(),
                urlHelperProvider.get()
        );
    }
}
