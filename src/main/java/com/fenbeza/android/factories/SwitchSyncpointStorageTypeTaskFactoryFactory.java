/*
 * Dagger factory that binds SwitchSyncpointStorageTypeTaskFactory to ProviderModule. The
 * constructor and create() store the module and ten providers. get() forwards exactly those
 * provider objects to the static helper, which calls the module and rejects a null result. Nothing
 * is cached, so every get() calls the module again. Every task factory it yields receives the same
 * ten provider instances, so any scoping or sharing of the underlying objects is decided by those
 * providers.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory;
import com.fenbeza.android.activities.tasks.DecryptFileTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands all ten dependencies to ProviderModule as providers. Building the SwitchSyncpointStorageTypeTaskFactory
 * therefore resolves none of them; each is created only when something calls get() on its
 * provider.
 */
public final class SwitchSyncpointStorageTypeTaskFactoryFactory implements Factory<SwitchSyncpointStorageTypeTaskFactory> {
  /**
   * The ProviderModule whose provideSwitchSyncpointStorageTypeTaskFactory does the actual
   * construction; it is the first argument of every helper call.
   */
  private final ProviderModule module;

  private final Provider<DecryptFileTaskFactory> decryptFileTaskFactoryProvider;

  private final Provider<PolicyManager> policyManagerProvider;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  /**
   * Named vfsManagerProvider here and vfsManager in the static helper; both refer to the
   * VirtualFileSystemManager provider.
   */
  private final Provider<VirtualFileSystemManager> vfsManagerProvider;

  /**
   * Separate from vfsManagerProvider: this one supplies the VfsStore, passed to the module just
   * after the VirtualFileSystemManager provider.
   */
  private final Provider<VfsStore> vfsStoreProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  private final Provider<FileDeletionScheduler> fileDeletionSchedulerProvider;

  /**
   * Only assigns fields; the ten providers are not called, and their order here matches the order
   * in which get() forwards them.
   */
  public SwitchSyncpointStorageTypeTaskFactoryFactory(ProviderModule module,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactoryProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> vfsManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider) {
    this.module = module;
    this.decryptFileTaskFactoryProvider = decryptFileTaskFactoryProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.vfsManagerProvider = vfsManagerProvider;
    this.vfsStoreProvider = vfsStoreProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.localFileManagerProvider = localFileManagerProvider;
    this.fileDeletionSchedulerProvider = fileDeletionSchedulerProvider;
  }

  @Override
  public SwitchSyncpointStorageTypeTaskFactory get() {
    // Passes the stored providers through in declaration order, the decryption task factory first
    // and the file deletion scheduler last. Because each of the ten has a different Provider type,
    // passing them to the static helper in the wrong order would fail to compile.
    return provideSwitchSyncpointStorageTypeTaskFactory(module, decryptFileTaskFactoryProvider, policyManagerProvider, filesFoldersDatabaseManagerProvider, vfsManagerProvider, vfsStoreProvider, accessPointManagerProvider, actionsQueueProvider, endpointManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider);
  }

  /**
   * Static counterpart of the constructor with identical parameters; it adds no checks.
   */
  public static SwitchSyncpointStorageTypeTaskFactoryFactory create(ProviderModule module,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactoryProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> vfsManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider) {
    return new SwitchSyncpointStorageTypeTaskFactoryFactory(module, decryptFileTaskFactoryProvider, policyManagerProvider, filesFoldersDatabaseManagerProvider, vfsManagerProvider, vfsStoreProvider, accessPointManagerProvider, actionsQueueProvider, endpointManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider);
  }

  /**
   * Parameter names drop the Provider suffix, but every argument is still a Provider, so the
   * module receives handles rather than instances; this method can be called without a factory
   * instance.
   */
  public static SwitchSyncpointStorageTypeTaskFactory provideSwitchSyncpointStorageTypeTaskFactory(ProviderModule instance,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactory,
      Provider<PolicyManager> policyManager,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<VirtualFileSystemManager> vfsManager, Provider<VfsStore> vfsStore,
      Provider<AccessPointManager> accessPointManager, Provider<ActionsQueue> actionsQueue,
      Provider<EndpointManager> endpointManager, Provider<LocalFileManager> localFileManager,
      Provider<FileDeletionScheduler> fileDeletionScheduler) {
    // The ten providers reach the module unchanged; only its return value is checked, and null
    // raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSwitchSyncpointStorageTypeTaskFactory(decryptFileTaskFactory, policyManager, filesFoldersDatabaseManager, vfsManager, vfsStore, accessPointManager, actionsQueue, endpointManager, localFileManager, fileDeletionScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
