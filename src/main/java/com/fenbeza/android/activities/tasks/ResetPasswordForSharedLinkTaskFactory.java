/*
 * Builds ResetPasswordForSharedLinkTask instances from an endpoint, a shared link id and a
 * password request. It adds a context, an API helper and a coroutine dispatcher drawn from
 * injected providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.shareablelinks.PasswordForShareableLink;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ResetPasswordForSharedLinkTaskFactory {
  private final Provider<Context> context;

  private final Provider<ApiHelper> webApiHelper;

  private final Provider<CoroutineDispatcher> dispatcher;

  public ResetPasswordForSharedLinkTaskFactory(Provider<Context> context,
      Provider<ApiHelper> webApiHelper, Provider<CoroutineDispatcher> dispatcher) {
    this.context = context;
    this.webApiHelper = webApiHelper;
    this.dispatcher = dispatcher;
  }

  /**
   * Each call reads the providers afresh. The caller's three arguments pass through unchanged,
   * followed by the injected values.
   */
  public ResetPasswordForSharedLinkTask create(Endpoint endpoint, String sharedLinkId,
      PasswordForShareableLink passwordForShareableLink) {
    return new ResetPasswordForSharedLinkTask(endpoint, sharedLinkId, passwordForShareableLink, context.get(), webApiHelper.get(), dispatcher.get());
  }
}
