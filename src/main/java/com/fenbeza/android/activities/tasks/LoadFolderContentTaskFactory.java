package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.FolderContentCallback;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.LoadContentMode;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.NeedScroll;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

import java.util.List;

/**
 * Builds folder-content tasks. The ten caller arguments come first, then five dependencies fetched
 * through get() on every call.
 */
public final class LoadFolderContentTaskFactory {
  private final a<Context> contextProvider;

  private final a<FilesFoldersDatabaseManager> fileSystemProvider;

  private final a<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final a<ApiHelper> webApiHelperProvider;

  private final a<VfsItemActions> helperProvider;

  public LoadFolderContentTaskFactory(
      a<Context> contextProvider,
      a<FilesFoldersDatabaseManager> fileSystemProvider,
      a<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      a<ApiHelper> webApiHelperProvider,
      a<VfsItemActions> helperProvider) {
    this.contextProvider = contextProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.helperProvider = helperProvider;
  }

  public LoadFolderContentTask create(List<Endpoint> endpoints,
      FileListView listener, long accessPointId, String path,
      String folderName, LoadContentMode loadMode, NeedScroll scrollPending,
      LocationEntry historyEntry, boolean enforceLoading,
      FolderContentCallback callback) {
    // Argument order must match the LoadFolderContentTask constructor. Several caller arguments
    // share a type, such as the Strings path and folderName, so a swapped pair still compiles.
    return new LoadFolderContentTask(endpoints,
        listener, accessPointId, path,
        folderName, loadMode, scrollPending, historyEntry,
        enforceLoading, callback, contextProvider.get(),
        fileSystemProvider.get(), virtualFileSystemManagerProvider.get(),
        webApiHelperProvider.get(), helperProvider.get());
  }
}
