/*
 * Builds SignUpTask instances from an endpoint and account creation details, adding a
 * CoroutineDispatcher taken from the injected provider on each create call.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.requests.auth.syncp.FenbezaAccountForCreation;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignUpTaskFactory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SignUpTaskFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * The dispatcher is fetched at creation time, so each task keeps whatever instance the provider
   * returned when it was made.
   */
  public SignUpTask create(Endpoint endpoint, FenbezaAccountForCreation accountCreationDetails) {
    return new SignUpTask(endpoint, accountCreationDetails, dispatcherProvider.get());
  }
}
