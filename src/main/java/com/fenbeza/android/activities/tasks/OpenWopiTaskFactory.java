/*
 * Builds OpenWopiTask objects for opening a file in an office app. The caller supplies the
 * endpoint, the file, its syncpoint id and the chosen app. Five services come from providers and
 * are resolved each time a task is created, not when the factory is built. The factory keeps no
 * state beyond those providers.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OpenWopiTaskFactory {
  private final Provider<EndpointManager> endpointManager;

  private final Provider<AccessPointManager> accessPointManager;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager;

  private final Provider<GlobalApplicationSettings> globalApplicationSettings;

  private final Provider<CoroutineDispatcher> dispatcher;

  public OpenWopiTaskFactory(Provider<EndpointManager> endpointManager,
      Provider<AccessPointManager> accessPointManager,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager,
      Provider<GlobalApplicationSettings> globalApplicationSettings,
      Provider<CoroutineDispatcher> dispatcher) {
    this.endpointManager = endpointManager;
    this.accessPointManager = accessPointManager;
    this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
    this.globalApplicationSettings = globalApplicationSettings;
    this.dispatcher = dispatcher;
  }

  /**
   * syncpointId is a boxed Long and is passed through unchanged, so null reaches the task as is.
   * The caller arguments come first, followed by the five resolved services in constructor order.
   */
  public OpenWopiTask createTask(Endpoint endpoint, VfsFenbezaFile file, Long syncpointId, OfficeApp officeApp) {
    return new OpenWopiTask(endpoint, file, syncpointId, officeApp, endpointManager.get(), accessPointManager.get(), filesFoldersDatabaseManager.get(), globalApplicationSettings.get(), dispatcher.get());
  }
}
