/*
 * Builds LoadFavoritesListTask objects by pairing the caller's endpoints, view, load mode, scroll
 * request and history entry with four injected services. Each create call resolves the four
 * providers at that moment. They are passed in the order of the task's @Provided constructor
 * parameters: database manager, virtual file system manager, access point manager, then access
 * point sync manager.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.LoadContentMode;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.NeedScroll;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

import java.util.List;

public final class LoadFavoritesListTaskFactory {
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<AccessPointManager> fileSystemOperationsProvider;

  private final Provider<AccessPointSyncManager> syncManagerProvider;

  public LoadFavoritesListTaskFactory(
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<AccessPointManager> fileSystemOperationsProvider,
      Provider<AccessPointSyncManager> syncManagerProvider) {
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.fileSystemOperationsProvider = fileSystemOperationsProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  public LoadFavoritesListTask create(List<Endpoint> endpoints,
      FileListView listener, LoadContentMode loadMode, NeedScroll scroll,
      NavigationEntry historyEntry) {
    // The NeedScroll value is passed unchanged; the task itself turns it into its boolean scroll
    // flag.
    return new LoadFavoritesListTask(endpoints, listener, loadMode, scroll, historyEntry,
        fileSystemProvider.get(), virtualFileSystemManagerProvider.get(),
        fileSystemOperationsProvider.get(), syncManagerProvider.get());
  }
}
