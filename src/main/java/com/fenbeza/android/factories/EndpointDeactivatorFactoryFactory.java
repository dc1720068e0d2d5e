/*
 * Supplies an EndpointDeactivatorFactory from ProviderModule.provideEndpointDeactivatorFactory,
 * passing seven Provider objects through as they are instead of resolved instances. get() calls no
 * provider itself, so producing the result triggers none of the seven dependencies. When and how
 * often they are resolved is left to the module and the object it returns. Both get() and direct
 * callers go through the static method, which runs the module call and rejects a null result.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointDeactivatorFactory;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EndpointDeactivatorFactoryFactory implements Factory<EndpointDeactivatorFactory> {
    private final ProviderModule module;
    private final Provider<WebApiManager> webApiProvider;
    private final Provider<CacheManager> syncProvider;
    /**
     * Supplies a VfsDatabase and differs from filesystemProvider below only by the case of one
     * letter; the two carry different types, so mixing them up in any argument list fails to
     * compile.
     */
    private final Provider<VfsDatabase> fileSystemProvider;
    private final Provider<AccessPointManager> filesystemProvider;
    private final Provider<InsightNotificationManager> dataProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;
    
    /**
     * Stores the providers without calling any of them; a null provider is not rejected here or by
     * get() and reaches the module as it is.
     */
    public EndpointDeactivatorFactoryFactory(ProviderModule module, Provider<WebApiManager> webApiProvider, Provider<CacheManager> syncProvider, Provider<VfsDatabase> fileSystemProvider, Provider<AccessPointManager> filesystemProvider, Provider<InsightNotificationManager> dataProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                this.module = module;
                this.webApiProvider = webApiProvider;
                this.syncProvider = syncProvider;
                this.fileSystemProvider = fileSystemProvider;
                this.filesystemProvider = filesystemProvider;
                this.dataProvider = dataProvider;
                this.actionsQueueProvider = actionsQueueProvider;
                this.dispatcherProvider = dispatcherProvider;
    }
    
    public static EndpointDeactivatorFactoryFactory create(ProviderModule module, Provider<WebApiManager> webApiProvider, Provider<CacheManager> syncProvider, Provider<VfsDatabase> fileSystemProvider, Provider<AccessPointManager> filesystemProvider, Provider<InsightNotificationManager> dataProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                return new EndpointDeactivatorFactoryFactory(module, webApiProvider, syncProvider, fileSystemProvider, filesystemProvider, dataProvider, actionsQueueProvider, dispatcherProvider);
    }
    
    /**
     * Takes Providers instead of instances, so a caller using it directly supplies its own
     * Provider objects and leaves the module to decide when each dependency is built.
     */
    public static EndpointDeactivatorFactory provideEndpointDeactivatorFactory(ProviderModule module, Provider<WebApiManager> webApiProvider, Provider<CacheManager> syncProvider, Provider<VfsDatabase> fileSystemProvider, Provider<AccessPointManager> filesystemProvider, Provider<InsightNotificationManager> dataProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                EndpointDeactivatorFactory provideEndpointDeactivatorFactory = module.provideEndpointDeactivatorFactory(webApiProvider, syncProvider, fileSystemProvider, filesystemProvider, dataProvider, actionsQueueProvider, dispatcherProvider);
                // A null EndpointDeactivatorFactory from the module becomes a NullPointerException
                // with this message.
                Preconditions.checkNotNull(provideEndpointDeactivatorFactory, "Cannot return null from a non-@Nullable @Provides method");
                return provideEndpointDeactivatorFactory;
    }
    
    @Override
    public EndpointDeactivatorFactory get() {
                // Passes the stored Provider objects themselves, so the same seven providers reach
                // every EndpointDeactivatorFactory this factory returns.
                return provideEndpointDeactivatorFactory(this.module, this.webApiProvider, this.syncProvider, this.fileSystemProvider, this.filesystemProvider, this.dataProvider, this.actionsQueueProvider, this.dispatcherProvider);
    }
}
