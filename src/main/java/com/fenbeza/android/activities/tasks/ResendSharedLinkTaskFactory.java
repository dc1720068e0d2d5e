/*
 * Builds ResendSharedLinkTask instances from an endpoint, a link id and a list of email addresses.
 * It adds a context, an API helper and a coroutine dispatcher from injected providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ResendSharedLinkTaskFactory {
  private final Provider<Context> context;

  private final Provider<ApiHelper> webApiHelper;

  private final Provider<CoroutineDispatcher> dispatcher;

  public ResendSharedLinkTaskFactory(Provider<Context> context,
      Provider<ApiHelper> webApiHelper, Provider<CoroutineDispatcher> dispatcher) {
    this.context = context;
    this.webApiHelper = webApiHelper;
    this.dispatcher = dispatcher;
  }

  /**
   * The providers are read on each call; the emails list is passed through as given.
   */
  public ResendSharedLinkTask create(Endpoint endpoint, String linkId, List<String> emails) {
    return new ResendSharedLinkTask(endpoint, linkId, emails, context.get(), webApiHelper.get(), dispatcher.get());
  }
}
