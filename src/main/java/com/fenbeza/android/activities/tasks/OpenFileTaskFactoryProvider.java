/*
 * Supplies OpenFileTaskFactory objects to the dependency graph through Dagger's Factory contract.
 * It holds twenty-one providers, one per dependency of OpenFileTaskFactory. It hands the providers
 * themselves, not their values, to each factory it builds. Creating or calling this class
 * therefore resolves no dependency; OpenFileTaskFactory decides when each one is read. The same
 * positional list of providers travels through the constructor, newInstance, provideInstance and
 * get, so all four must keep one order.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Because it implements Factory, this object is itself a Provider of OpenFileTaskFactory, and the
 * graph obtains factories by calling get.
 */
public final class OpenFileTaskFactoryProvider implements Factory<OpenFileTaskFactory> {
  /**
   * Passed on unresolved, so the Context is read by OpenFileTaskFactory, not here.
   */
  private final Provider<Context> context;

  private final Provider<OnlineStateManager> onlineStateManager;

  private final Provider<DecryptFileTaskFactory> decryptFileTaskFactory;

  private final Provider<CacheManager> cacheManager;

  private final Provider<SyncOptionsHolder> syncOptionsHolder;

  private final Provider<SynchronizationManager> synchronizationManager;

  private final Provider<AccessPointManager> accessPointManager;

  private final Provider<VfsStore> vfsStore;

  private final Provider<LocalFileManager> localFileManager;

  /**
   * The nested temporary-file manager is a separate binding from localFileManager and is passed as
   * its own provider.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> temporaryFileManager;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManager;

  private final Provider<VirtualPathResolver> virtualPathResolver;

  private final Provider<ActionsQueue> actionsQueue;

  private final Provider<ApiHelper> apiHelper;

  private final Provider<DataViewHelper> dataViewHelper;

  private final Provider<SynchronizationActionFactory> synchronizationActionFactory;

  private final Provider<FilesPreferences> filesPreferences;

  private final Provider<VfsItemActions> vfsItemActions;

  /**
   * This field and defaultDispatcher have the same type and differ only by name and position.
   * Swapping them in any of the calls below would still compile and would give the factory the
   * wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcher;

  private final Provider<CoroutineDispatcher> defaultDispatcher;

  /**
   * Only stores the providers; no get is called here, so building this object constructs none of
   * the dependencies.
   */
  public OpenFileTaskFactoryProvider(Provider<Context> context,
      Provider<OnlineStateManager> onlineStateManager,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactory,
      Provider<CacheManager> cacheManager, Provider<SyncOptionsHolder> syncOptionsHolder,
      Provider<SynchronizationManager> synchronizationManager,
      Provider<AccessPointManager> accessPointManager, Provider<VfsStore> vfsStore,
      Provider<LocalFileManager> localFileManager,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManager,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<VirtualFileSystemManager> virtualFileSystemManager,
      Provider<VirtualPathResolver> virtualPathResolver,
      Provider<ActionsQueue> actionsQueue, Provider<ApiHelper> apiHelper,
      Provider<DataViewHelper> dataViewHelper,
      Provider<SynchronizationActionFactory> synchronizationActionFactory,
      Provider<FilesPreferences> filesPreferences, Provider<VfsItemActions> vfsItemActions,
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    this.context = context;
    this.onlineStateManager = onlineStateManager;
    this.decryptFileTaskFactory = decryptFileTaskFactory;
    this.cacheManager = cacheManager;
    this.syncOptionsHolder = syncOptionsHolder;
    this.synchronizationManager = synchronizationManager;
    this.accessPointManager = accessPointManager;
    this.vfsStore = vfsStore;
    this.localFileManager = localFileManager;
    this.temporaryFileManager = temporaryFileManager;
    this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
    this.virtualFileSystemManager = virtualFileSystemManager;
    this.virtualPathResolver = virtualPathResolver;
    this.actionsQueue = actionsQueue;
    this.apiHelper = apiHelper;
    this.dataViewHelper = dataViewHelper;
    this.synchronizationActionFactory = synchronizationActionFactory;
    this.filesPreferences = filesPreferences;
    this.vfsItemActions = vfsItemActions;
    this.ioDispatcher = ioDispatcher;
    this.defaultDispatcher = defaultDispatcher;
  }

  /**
   * Static way to build the provider; it does the same as the constructor and takes the arguments
   * in the same order.
   */
  public static OpenFileTaskFactoryProvider newInstance(Provider<Context> context,
      Provider<OnlineStateManager> onlineStateManager,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactory,
      Provider<CacheManager> cacheManager, Provider<SyncOptionsHolder> syncOptionsHolder,
      Provider<SynchronizationManager> synchronizationManager,
      Provider<AccessPointManager> accessPointManager, Provider<VfsStore> vfsStore,
      Provider<LocalFileManager> localFileManager,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManager,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<VirtualFileSystemManager> virtualFileSystemManager,
      Provider<VirtualPathResolver> virtualPathResolver,
      Provider<ActionsQueue> actionsQueue, Provider<ApiHelper> apiHelper,
      Provider<DataViewHelper> dataViewHelper,
      Provider<SynchronizationActionFactory> synchronizationActionFactory,
      Provider<FilesPreferences> filesPreferences, Provider<VfsItemActions> vfsItemActions,
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    return new OpenFileTaskFactoryProvider(context, onlineStateManager, decryptFileTaskFactory, cacheManager, syncOptionsHolder, synchronizationManager, accessPointManager, vfsStore, localFileManager, temporaryFileManager, filesFoldersDatabaseManager, virtualFileSystemManager, virtualPathResolver, actionsQueue, apiHelper, dataViewHelper, synchronizationActionFactory, filesPreferences, vfsItemActions, ioDispatcher, defaultDispatcher);
  }

  /**
   * Builds an OpenFileTaskFactory directly from providers without needing an instance of this
   * class. Each call returns a new object.
   */
  public static OpenFileTaskFactory provideInstance(Provider<Context> context,
      Provider<OnlineStateManager> onlineStateManager,
      Provider<DecryptFileTaskFactory> decryptFileTaskFactory,
      Provider<CacheManager> cacheManager, Provider<SyncOptionsHolder> syncOptionsHolder,
      Provider<SynchronizationManager> synchronizationManager,
      Provider<AccessPointManager> accessPointManager, Provider<VfsStore> vfsStore,
      Provider<LocalFileManager> localFileManager,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManager,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<VirtualFileSystemManager> virtualFileSystemManager,
      Provider<VirtualPathResolver> virtualPathResolver,
      Provider<ActionsQueue> actionsQueue, Provider<ApiHelper> apiHelper,
      Provider<DataViewHelper> dataViewHelper,
      Provider<SynchronizationActionFactory> synchronizationActionFactory,
      Provider<FilesPreferences> filesPreferences, Provider<VfsItemActions> vfsItemActions,
      Provider<CoroutineDispatcher> ioDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    // The arguments are positional and must follow the OpenFileTaskFactory constructor exactly.
    // Several neighbouring parameters, such as the two dispatchers, share a type, so a mismatch
    // would not be caught by the compiler.
    return new OpenFileTaskFactory(context, onlineStateManager, decryptFileTaskFactory, cacheManager, syncOptionsHolder, synchronizationManager, accessPointManager, vfsStore, localFileManager, temporaryFileManager, filesFoldersDatabaseManager, virtualFileSystemManager, virtualPathResolver, actionsQueue, apiHelper, dataViewHelper, synchronizationActionFactory, filesPreferences, vfsItemActions, ioDispatcher, defaultDispatcher);
  }

  /**
   * Each call builds a fresh OpenFileTaskFactory from the stored providers. This class keeps no
   * instance, so repeated calls never return the same object.
   */
  @Override
  public OpenFileTaskFactory get() {
    return provideInstance(context, onlineStateManager, decryptFileTaskFactory, cacheManager, syncOptionsHolder, synchronizationManager, accessPointManager, vfsStore, localFileManager, temporaryFileManager, filesFoldersDatabaseManager, virtualFileSystemManager, virtualPathResolver, actionsQueue, apiHelper, dataViewHelper, synchronizationActionFactory, filesPreferences, vfsItemActions, ioDispatcher, defaultDispatcher);
  }
}
