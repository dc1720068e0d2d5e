/*
 * Builds CreateFolderTask instances, joining the caller's arguments with dependencies drawn from
 * injected providers. The providers are read in create, not in the constructor, so each task gets
 * whatever its provider returns at that moment.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import java.util.List;

public final class CreateFolderTaskFactory {
  /**
   * Names here differ from the task's parameters: fileSystemHelper feeds itemFinder,
   * syncActionFactory feeds actionFactory and webApiHelper feeds errorMessageHelper.
   */
  private final Provider<FilesFoldersDatabaseManager> fileSystemHelper;

  private final Provider<VirtualFileSystemManager> fileSystemManager;

  private final Provider<ActionsQueue> actionsQueue;

  private final Provider<SynchronizationActionFactory> syncActionFactory;

  private final Provider<ApiHelper> webApiHelper;

  /**
   * Only stores the providers; none is called until create.
   */
  public CreateFolderTaskFactory(Provider<FilesFoldersDatabaseManager> fileSystemHelper,
      Provider<VirtualFileSystemManager> fileSystemManager,
      Provider<ActionsQueue> actionsQueue,
      Provider<SynchronizationActionFactory> syncActionFactory,
      Provider<ApiHelper> webApiHelper) {
    this.fileSystemHelper = fileSystemHelper;
    this.fileSystemManager = fileSystemManager;
    this.actionsQueue = actionsQueue;
    this.syncActionFactory = syncActionFactory;
    this.webApiHelper = webApiHelper;
  }

  /**
   * The seven caller arguments pass through unchanged, followed by the five provider values.
   * existingFolders may be null, in which case the task loads the names itself.
   */
  public CreateFolderTask create(VfsRealItem item, Context context, ErrorMessagePresenter progressDialog,
      ItemDialogPresenter nameDialog, Endpoint endpoint, List<VfsFenbezaFolder> existingFolders,
      StatusCallback listener) {
    return new CreateFolderTask(item, context, progressDialog, nameDialog, endpoint, existingFolders, listener, fileSystemHelper.get(), fileSystemManager.get(), actionsQueue.get(), syncActionFactory.get(), webApiHelper.get());
  }
}
