package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class TaskProviderFactory {
  /**
   * All three dependencies go to the module as providers and are not resolved here. A null
   * ShareSyncpointTaskFactory throws NullPointerException.
   */
  public static ShareSyncpointTaskFactory provideTaskProvider(ProviderModule instance,
      Provider<AccessPointSyncManager> p0, Provider<ApiHelper> p1,
      Provider<SvaAuthIntentFactory> p2) {
    return Preconditions.checkNotNull(instance.provideSharingTaskFactory(p0, p1, p2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
