/*
 * Builds GetFileVersionListTask objects by pairing the caller's endpoint, syncpoint id and file id
 * with a PII cache and a coroutine dispatcher resolved from providers.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.pii.PiiCache;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GetFileVersionListTaskFactory {
  private final Provider<PiiCache> piiCache;

  private final Provider<CoroutineDispatcher> dispatcher;

  public GetFileVersionListTaskFactory(Provider<PiiCache> piiCache,
      Provider<CoroutineDispatcher> dispatcher) {
    this.piiCache = piiCache;
    this.dispatcher = dispatcher;
  }

  /**
   * The providers are read on each call, not when the factory is built.
   */
  public GetFileVersionListTask createTask(Endpoint endpoint, long syncpointId, long fileId) {
    return new GetFileVersionListTask(endpoint, syncpointId, fileId, piiCache.get(), dispatcher.get());
  }
}
