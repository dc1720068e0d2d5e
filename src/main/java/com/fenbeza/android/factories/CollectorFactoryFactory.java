/*
 * Supplies a CollectorFactory by calling ProviderModule.provideCollectorFactory with three
 * Provider objects rather than resolved instances. The module therefore decides when, and whether,
 * the LocalFileManager, FilesFoldersDatabaseManager and VirtualFileSystemManager are obtained.
 * get() forwards its stored providers to the static provide method and keeps no result of its own.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.cache.CollectorFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CollectorFactoryFactory implements Factory<CollectorFactory> {
    /**
     * Receiver of every provide call; if it is null, get() fails with NullPointerException when
     * the module method is invoked.
     */
    private final ProviderModule module;

    private final Provider<LocalFileManager> fileSystemStorageProvider;

    private final Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider;

    private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;

    public CollectorFactoryFactory(ProviderModule module, Provider<LocalFileManager> fileSystemStorageProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider) {
        this.module = module;
        this.fileSystemStorageProvider = fileSystemStorageProvider;
        this.fileSystemHandlerProvider = fileSystemHandlerProvider;
        this.virtualFileSystemProvider = virtualFileSystemProvider;
    }

    public static CollectorFactoryFactory create(ProviderModule module, Provider<LocalFileManager> fileSystemStorageProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider) {
        return new CollectorFactoryFactory(module, fileSystemStorageProvider, fileSystemHandlerProvider, virtualFileSystemProvider);
    }

    public static CollectorFactory provideCollectorFactory(ProviderModule instance, Provider<LocalFileManager> fileSystemStorageProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider) {
        // A null from the module makes checkNotNull throw NullPointerException with this message
        // instead of returning it.
        return Preconditions.checkNotNull(instance.provideCollectorFactory(fileSystemStorageProvider, fileSystemHandlerProvider, virtualFileSystemProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CollectorFactory get() {
        // No provider is resolved here, and each call reaches the module again, so whether a
        // CollectorFactory is reused depends on the module.
        return provideCollectorFactory(module, fileSystemStorageProvider, fileSystemHandlerProvider, virtualFileSystemProvider);
    }
}
