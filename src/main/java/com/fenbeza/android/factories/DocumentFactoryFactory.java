/*
 * Resolves an EndpointManager, FilesFoldersDatabaseManager, VirtualFileSystemManager,
 * AccessPointManager and PolicyManager, in that order, every time get() runs, and builds a
 * DocumentFactory from them. Both get() and the static provideDocumentFactory end in a non-null
 * check, so callers never receive null from this class.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.provider.documents.DocumentFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DocumentFactory through AppModule.provideDocumentFactory, using five dependencies.
 */
public final class DocumentFactoryFactory implements Factory<DocumentFactory> {
  private final AppModule module;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Supplies the FilesFoldersDatabaseManager passed on as fileSystem.
   */
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;

  /**
   * Supplies the AccessPointManager passed on as fileSystemManager, a different type from the
   * fileSystem argument.
   */
  private final Provider<AccessPointManager> fileSystemManagerProvider;

  /**
   * Supplies the PolicyManager passed on as policy.
   */
  private final Provider<PolicyManager> policyProvider;

  public DocumentFactoryFactory(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<PolicyManager> policyProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemProvider = virtualFileSystemProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.policyProvider = policyProvider;
  }

  /**
   * Each call resolves all five providers again. Whether two DocumentFactory objects share, for
   * example, one EndpointManager depends on that provider's binding, not on this class.
   */
  @Override
  public DocumentFactory get() {
    return provideDocumentFactory(module, endpointManagerProvider.get(), fileSystemProvider.get(), virtualFileSystemProvider.get(), fileSystemManagerProvider.get(), policyProvider.get());
  }

  public static DocumentFactoryFactory create(AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<PolicyManager> policyProvider) {
    return new DocumentFactoryFactory(module, endpointManagerProvider, fileSystemProvider, virtualFileSystemProvider, fileSystemManagerProvider, policyProvider);
  }

  /**
   * Takes resolved values, so no provider is read here. The module's null result becomes a
   * NullPointerException.
   */
  public static DocumentFactory provideDocumentFactory(AppModule instance,
      EndpointManager endpointManager, FilesFoldersDatabaseManager fileSystem,
      VirtualFileSystemManager virtualFileSystem, AccessPointManager fileSystemManager,
      PolicyManager policy) {
    return Preconditions.checkNotNull(instance.provideDocumentFactory(endpointManager, fileSystem, virtualFileSystem, fileSystemManager, policy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
