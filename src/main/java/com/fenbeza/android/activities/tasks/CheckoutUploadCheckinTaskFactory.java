/*
 * Creates CheckoutUploadCheckinTask objects by combining per-call UI and file arguments with six
 * services held as providers. The factory stores only providers and never reads them in its
 * constructor. Each createTask call resolves all six, so a task gets whatever the bindings yield
 * at that moment. The caller supplies the presenters, the callbacks, the endpoint, the remote
 * location and the local path for each task.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenter;
import com.fenbeza.android.dialogs.presenter.HttpErrorPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

public final class CheckoutUploadCheckinTaskFactory {
  /**
   * Providers rather than instances, so a service is looked up only when a task is built.
   */
  private final Provider<OnlineStateManager> onlineStateManager;

  private final Provider<ActionsQueue> actionsQueue;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager;

  private final Provider<CheckInTaskFactory> taskFactory;

  private final Provider<ApiHelper> apiHelper;

  private final Provider<SynchronizationActionFactory> synchronizationActionFactory;

  public CheckoutUploadCheckinTaskFactory(Provider<OnlineStateManager> onlineStateManager,
      Provider<ActionsQueue> actionsQueue,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<CheckInTaskFactory> taskFactory, Provider<ApiHelper> apiHelper,
      Provider<SynchronizationActionFactory> synchronizationActionFactory) {
    this.onlineStateManager = onlineStateManager;
    this.actionsQueue = actionsQueue;
    this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
    this.taskFactory = taskFactory;
    this.apiHelper = apiHelper;
    this.synchronizationActionFactory = synchronizationActionFactory;
  }

  /**
   * Each call resolves every provider once and passes the results straight into a new task.
   * Nothing is kept between calls, so two tasks share a service only if its binding returns the
   * same instance.
   */
  public CheckoutUploadCheckinTask createTask(Context context, HttpErrorPresenter errorPresenter,
      LoadingPresenter loadingPresenter, CheckInConflictPresenter conflictPresenter, Endpoint endpoint, FileFolderLocation location,
      String localPath, boolean silent, TaskCallbacks taskCallbacks, OpenFileCallback openFileCallback) {
    return new CheckoutUploadCheckinTask(context, errorPresenter, loadingPresenter, conflictPresenter, endpoint, location, localPath, silent, taskCallbacks, openFileCallback, onlineStateManager.get(), actionsQueue.get(), filesFoldersDatabaseManager.get(), taskFactory.get(), apiHelper.get(), synchronizationActionFactory.get());
  }
}
