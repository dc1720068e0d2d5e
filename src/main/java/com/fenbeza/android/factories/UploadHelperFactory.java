package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.UploadHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.notifications.InsightNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UploadHelperFactory implements Factory<UploadHelper> {
  
  /**
   * Forwards the resolved dependencies to provideUploadHelper in the received order, minus the
   * module itself. uiDispatcher is passed on unchanged. A null result throws NullPointerException
   * instead of being injected.
   */
  public static UploadHelper proxyProvideUploadHelper(AppModule android, Context context, EndpointManager manager, FilesFoldersDatabaseManager crawler, InsightNotificationManager notificationManager, ActionsQueue queue, SynchronizationActionFactory synchronizationActionFactory, LocalFileManager viewer, CoroutineDispatcher uiDispatcher) {
    return Preconditions.checkNotNull(android.provideUploadHelper(context, manager, crawler, notificationManager, queue, synchronizationActionFactory, viewer, uiDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
