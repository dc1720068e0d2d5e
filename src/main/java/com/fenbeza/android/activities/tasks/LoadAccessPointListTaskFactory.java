/*
 * Builds LoadAccessPointListTask instances, adding a context and two access point managers from
 * injected providers to the caller's arguments.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;

import javax.inject.Provider;

import java.util.List;

public final class LoadAccessPointListTaskFactory {
  private final Provider<Context> context;

  /**
   * Feeds the task's AccessPointManager parameter; vfsSyncer feeds its AccessPointSyncManager.
   */
  private final Provider<AccessPointManager> vfsHelper;

  private final Provider<AccessPointSyncManager> vfsSyncer;

  public LoadAccessPointListTaskFactory(Provider<Context> context,
      Provider<AccessPointManager> vfsHelper,
      Provider<AccessPointSyncManager> vfsSyncer) {
    this.context = context;
    this.vfsHelper = vfsHelper;
    this.vfsSyncer = vfsSyncer;
  }

  /**
   * The providers are read on each call, so each task gets what they return at that moment; the
   * caller's five arguments pass through unchanged.
   */
  public LoadAccessPointListTask create(List<Endpoint> endpoints, FileListView callbacks,
      LoadFolderContentTask.LoadContentMode loadContentMode, LoadFolderContentTask.NeedScroll needScroll,
      RootEntry listener) {
    return new LoadAccessPointListTask(endpoints, callbacks, loadContentMode, needScroll, listener, context.get(), vfsHelper.get(), vfsSyncer.get());
  }
}
