package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.LoadContentMode;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.NeedScroll;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import g.a.a;

import java.util.List;

public final class LoadFavoritesListTaskFactory {
  private final a<FilesFoldersDatabaseManager> fileSystemProvider;

  private final a<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final a<AccessPointManager> fileSystemOperationsProvider;

  private final a<AccessPointSyncManager> syncManagerProvider;

  public LoadFavoritesListTaskFactory(
      a<FilesFoldersDatabaseManager> fileSystemProvider,
      a<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      a<AccessPointManager> fileSystemOperationsProvider,
      a<AccessPointSyncManager> syncManagerProvider) {
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.fileSystemOperationsProvider = fileSystemOperationsProvider;
    this.syncManagerProvider = syncManagerProvider;
  }

  public LoadFavoritesListTask create(List<Endpoint> endpoints,
      FileListView listener, LoadContentMode loadMode, NeedScroll scroll,
      NavigationEntry historyEntry) {
    // The NeedScroll value is passed unchanged. The task constructor turns it into its boolean
    // flag.
    return new LoadFavoritesListTask(endpoints, listener, loadMode, scroll, historyEntry,
        fileSystemProvider.get(), virtualFileSystemManagerProvider.get(),
        fileSystemOperationsProvider.get(), syncManagerProvider.get());
  }
}
