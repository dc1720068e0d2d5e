/*
 * Supplies an UploadConflictTaskFactory by passing ProviderModule.provideUploadConflictTaskFactory
 * the four stored providers unresolved. The Context, EndpointManager, FilesFoldersDatabaseManager
 * and VirtualFileSystemManager are therefore looked up only if and when the module, or what it
 * builds, calls them. A null result is rejected with an exception.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;
import android.content.Context;

import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

public final class UploadConflictTaskFactoryFactory implements dagger.internal.Factory<UploadConflictTaskFactory> {
  private final ProviderModule providerModule;
  private final Provider<Context> appContextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> filesystemManagerProvider;
  private final Provider<VirtualFileSystemManager> filesystemAccessProvider;

  /**
   * Only stores references; no provider is called, so creating the factory creates no dependency.
   */
  public UploadConflictTaskFactoryFactory(ProviderModule providerModule, Provider<Context> appContextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, Provider<VirtualFileSystemManager> filesystemAccessProvider) {
    this.providerModule = providerModule;
    this.appContextProvider = appContextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.filesystemManagerProvider = filesystemManagerProvider;
    this.filesystemAccessProvider = filesystemAccessProvider;
  }

  @Override
  public UploadConflictTaskFactory get() {
    // Calls no provider itself; each call does only the module call and its null check, and
    // repeats both every time since nothing is cached here.
    return provideUploadConflictTaskFactory(providerModule, appContextProvider, endpointManagerProvider, filesystemManagerProvider, filesystemAccessProvider);
  }

  /**
   * Same argument order as the constructor and the module method.
   */
  public static UploadConflictTaskFactoryFactory create(ProviderModule providerModule, Provider<Context> appContextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, Provider<VirtualFileSystemManager> filesystemAccessProvider) {
    return new UploadConflictTaskFactoryFactory(providerModule, appContextProvider, endpointManagerProvider, filesystemManagerProvider, filesystemAccessProvider);
  }

    /**
     * Usable by callers holding their own providers, which are forwarded in order. A null from the
     * module becomes a NullPointerException with the message below.
     */
    public static UploadConflictTaskFactory provideUploadConflictTaskFactory(ProviderModule providerModule, javax.inject.Provider<Context> appContextProvider, javax.inject.Provider<EndpointManager> endpointManagerProvider, javax.inject.Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, javax.inject.Provider<VirtualFileSystemManager> filesystemAccessProvider) {
        return dagger.internal.Preconditions.checkNotNull(providerModule.provideUploadConflictTaskFactory(appContextProvider, endpointManagerProvider, filesystemManagerProvider, filesystemAccessProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
