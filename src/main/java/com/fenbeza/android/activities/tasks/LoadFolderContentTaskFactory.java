/*
 * Builds LoadFolderContentTask objects for a folder addressed by access point id, parent path and
 * folder name. The caller supplies the endpoints, view, load mode, scroll request, history entry,
 * enforceLoading flag and completion callback. The factory adds a Context, the files and folders
 * database manager, the virtual file system manager, the API helper and the VfsItemActions helper,
 * each taken from its provider when create runs.
 */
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

import javax.inject.Provider;

import java.util.List;

public final class LoadFolderContentTaskFactory {
  private final Provider<Context> contextProvider;

  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  private final Provider<VfsItemActions> helperProvider;

  public LoadFolderContentTaskFactory(
      Provider<Context> contextProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<VfsItemActions> helperProvider) {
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
    // All ten call-time arguments come before the five resolved dependencies, matching the task
    // constructor's order; path and folderName are both Strings and sit side by side, so swapping
    // them would still compile.
    return new LoadFolderContentTask(endpoints,
        listener, accessPointId, path,
        folderName, loadMode, scrollPending, historyEntry,
        enforceLoading, callback, contextProvider.get(),
        fileSystemProvider.get(), virtualFileSystemManagerProvider.get(),
        webApiHelperProvider.get(), helperProvider.get());
  }
}
