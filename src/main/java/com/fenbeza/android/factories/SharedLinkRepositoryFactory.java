/*
 * Dagger Factory for a SharedLinkRepository. Every get() resolves the VfsDatabase and then the
 * EndpointManager, calls the module once, and returns its result after the null check. No result
 * is kept, so repeated calls reach the module every time.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a SharedLinkRepository built by AppModule.provideSharedLinkRepository from a VfsDatabase
 * and an EndpointManager. VfsDatabase is the type FileSystemStorageFactory provides.
 */
public final class SharedLinkRepositoryFactory implements Factory<SharedLinkRepository> {
    /**
     * The same EndpointManager type is requested by several factories in this package. Whether
     * they share one instance depends on the binding.
     */
    private final Provider<EndpointManager> endpointManagerProvider;
    private final AppModule module;
    private final Provider<VfsDatabase> vfsDatabaseProvider;

    public SharedLinkRepositoryFactory(AppModule appModule, Provider<VfsDatabase> provider, Provider<EndpointManager> provider2) {
        this.module = appModule;
        this.vfsDatabaseProvider = provider;
        this.endpointManagerProvider = provider2;
    }

    public static SharedLinkRepositoryFactory create(AppModule appModule, Provider<VfsDatabase> provider, Provider<EndpointManager> provider2) {
        return new SharedLinkRepositoryFactory(appModule, provider, provider2);
    }

    public static SharedLinkRepository provideSharedLinkRepository(AppModule appModule, VfsDatabase vfsDatabase, EndpointManager endpointManager) {
        SharedLinkRepository provideSharedLinkRepository = appModule.provideSharedLinkRepository(vfsDatabase, endpointManager);
        Preconditions.checkNotNull(provideSharedLinkRepository, "Cannot return null from a non-@Nullable @Provides method");
        return provideSharedLinkRepository;
    }

    @Override
    public SharedLinkRepository get() {
        // If resolving the VfsDatabase throws, the EndpointManager provider is never asked and the
        // module is not called. If FileSystemStorageFactory backs the first provider, a
        // VfsDatabase is built anew here whenever that binding is unscoped.
        return provideSharedLinkRepository(this.module, this.vfsDatabaseProvider.get(), this.endpointManagerProvider.get());
    }
}
