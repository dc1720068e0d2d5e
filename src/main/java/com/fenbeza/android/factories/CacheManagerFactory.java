/*
 * Builds a CacheManager on request by passing a Context, a LocalFileManager, a CollectorFactory
 * and a LocalFileManager.TemporaryFileManager to AppModule.provideCacheManager. The injection
 * graph calls get(), which resolves the four providers and passes their values to the static
 * provideCacheManager. That static method is the single place where the module is called and its
 * result checked for null. No instance is kept between calls.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import javax.inject.Provider;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.cache.CollectorFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies CacheManager through AppModule.provideCacheManager, using four eagerly resolved
 * dependencies.
 */
public final class CacheManagerFactory implements Factory<CacheManager> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<LocalFileManager> fileSystemProvider;
    private final Provider<CollectorFactory> appDataProvider;
    private final Provider<LocalFileManager.TemporaryFileManager> streamProvider;
    
    public CacheManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<LocalFileManager> fileSystemProvider, Provider<CollectorFactory> appDataProvider, Provider<LocalFileManager.TemporaryFileManager> streamProvider) {
                this.module = module;
                this.contextProvider = contextProvider;
                this.fileSystemProvider = fileSystemProvider;
                this.appDataProvider = appDataProvider;
                this.streamProvider = streamProvider;
    }
    
    /**
     * Has the same effect as the constructor; each call returns a new factory holding the given
     * module and providers.
     */
    public static CacheManagerFactory create(AppModule module, Provider<Context> contextProvider, Provider<LocalFileManager> fileSystemProvider, Provider<CollectorFactory> appDataProvider, Provider<LocalFileManager.TemporaryFileManager> streamProvider) {
                return new CacheManagerFactory(module, contextProvider, fileSystemProvider, appDataProvider, streamProvider);
    }
    
    public static CacheManager provideCacheManager(AppModule module, Context context, LocalFileManager localFileManager, CollectorFactory collectorFactory, LocalFileManager.TemporaryFileManager temporaryFileManager) {
                CacheManager provideCacheManager = module.provideCacheManager(context, localFileManager, collectorFactory, temporaryFileManager);
                // Turns a null from the module into a NullPointerException carrying this message,
                // so callers never receive a null CacheManager.
                Preconditions.checkNotNull(provideCacheManager, "Cannot return null from a non-@Nullable @Provides method");
                return provideCacheManager;
    }
    
    @Override
    public CacheManager get() {
                // Providers are resolved left to right in argument order before the module runs;
                // if one throws, the later ones are never asked and no CacheManager is built.
                return provideCacheManager(this.module, this.contextProvider.get(), this.fileSystemProvider.get(), this.appDataProvider.get(), this.streamProvider.get());
    }
}
