/*
 * Builds SendConfirmationCodeTask objects. The caller supplies the endpoint, a syncpoint id and
 * the recipient. An Android Context, access point managers, the API helper and a coroutine
 * dispatcher are resolved from providers on each createTask call. Nothing is resolved or cached
 * when the factory is built.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SendConfirmationCodeTaskFactory {
  private final Provider<Context> context;

  private final Provider<AccessPointSyncManager> accessPointSyncManager;

  private final Provider<AccessPointManager> accessPointManager;

  private final Provider<ApiHelper> apiHelper;

  private final Provider<CoroutineDispatcher> dispatcher;

  public SendConfirmationCodeTaskFactory(Provider<Context> context,
      Provider<AccessPointSyncManager> accessPointSyncManager,
      Provider<AccessPointManager> accessPointManager, Provider<ApiHelper> apiHelper,
      Provider<CoroutineDispatcher> dispatcher) {
    this.context = context;
    this.accessPointSyncManager = accessPointSyncManager;
    this.accessPointManager = accessPointManager;
    this.apiHelper = apiHelper;
    this.dispatcher = dispatcher;
  }

  /**
   * Every provider is read once per call, and the results follow the three caller arguments in the
   * task constructor's order.
   */
  public SendConfirmationCodeTask createTask(Endpoint endpoint, long syncpointId, String recipient) {
    return new SendConfirmationCodeTask(endpoint, syncpointId, recipient, context.get(), accessPointSyncManager.get(), accessPointManager.get(), apiHelper.get(), dispatcher.get());
  }
}
