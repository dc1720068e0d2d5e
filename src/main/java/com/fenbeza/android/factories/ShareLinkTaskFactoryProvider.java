/*
 * Supplies a FollowTaskFactory from ProviderModule.provideShareLinkTaskFactory. The module is
 * handed the five stored providers themselves, so it, not this class, decides when the Context,
 * database manager, access point manager, shared link repository and path resolver are looked up.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;
import android.content.Context;

import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;

/**
 * Implements Factory for FollowTaskFactory; the declared type argument, not the class name, fixes
 * what get() returns.
 */
public final class ShareLinkTaskFactoryProvider implements dagger.internal.Factory<FollowTaskFactory> {
  private final ProviderModule providerModule;
  private final Provider<Context> appContextProvider;
  private final Provider<FilesFoldersDatabaseManager> filesystemManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<SharedLinkRepository> sharedLinkRepositoryProvider;
  private final Provider<VirtualPathResolver> pathResolverProvider;

  /**
   * Stores the module and providers; nothing is called, and get() later passes these same provider
   * objects on unchanged.
   */
  public ShareLinkTaskFactoryProvider(ProviderModule providerModule, Provider<Context> appContextProvider, Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<SharedLinkRepository> sharedLinkRepositoryProvider, Provider<VirtualPathResolver> pathResolverProvider) {
    this.providerModule = providerModule;
    this.appContextProvider = appContextProvider;
    this.filesystemManagerProvider = filesystemManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.sharedLinkRepositoryProvider = sharedLinkRepositoryProvider;
    this.pathResolverProvider = pathResolverProvider;
  }

  @Override
  public FollowTaskFactory get() {
    // No provider's get() is called here, so this method performs no dependency lookups. Each call
    // still reaches the module anew, and this class keeps no reference to the FollowTaskFactory it
    // returns.
    return provideShareLinkTaskFactory(providerModule, appContextProvider, filesystemManagerProvider, accessPointManagerProvider, sharedLinkRepositoryProvider, pathResolverProvider);
  }

  /**
   * Static counterpart of the constructor, with identical argument order.
   */
  public static ShareLinkTaskFactoryProvider create(ProviderModule providerModule, Provider<Context> appContextProvider, Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<SharedLinkRepository> sharedLinkRepositoryProvider, Provider<VirtualPathResolver> pathResolverProvider) {
    return new ShareLinkTaskFactoryProvider(providerModule, appContextProvider, filesystemManagerProvider, accessPointManagerProvider, sharedLinkRepositoryProvider, pathResolverProvider);
  }

    /**
     * As in UploadConflictTaskFactoryFactory.provide, every dependency goes to provideShareLinkTaskFactory as a
     * provider rather than an instance, so none of the five is resolved here. The module's result
     * must be non-null, or checkNotNull throws.
     */
    public static FollowTaskFactory provideShareLinkTaskFactory(ProviderModule providerModule, javax.inject.Provider<Context> appContextProvider, javax.inject.Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, javax.inject.Provider<AccessPointManager> accessPointManagerProvider, javax.inject.Provider<SharedLinkRepository> sharedLinkRepositoryProvider, javax.inject.Provider<VirtualPathResolver> pathResolverProvider) {
        // The five providers are forwarded in the order received. Their type arguments differ, so
        // the compiler still rejects a swap between two of them.
        return dagger.internal.Preconditions.checkNotNull(providerModule.provideShareLinkTaskFactory(appContextProvider, filesystemManagerProvider, accessPointManagerProvider, sharedLinkRepositoryProvider, pathResolverProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
