/*
 * Fetches chip suggestions for a typed constraint from the server, for the company of the active
 * endpoint's user. query runs the request on the calling thread and blocks until the web API
 * answers. It maps each CompanyUser to a generated RecipientEntry with visible name and email, and
 * wraps the finished list in a Single. A missing company or an HTTP or connection failure yields
 * an empty list instead of an error. The in-flight request is kept in currentRequest under this
 * object's lock, so cancel() from another thread can reach it.
 */
package com.fenbeza.android.companyusers;

import androidx.annotation.Nullable;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.RecipientProvider;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.syncp.CompanyUser;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.company.CompanyUserSuggestionsRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Obtains the user suggestions from server
 */
@AutoFactory
public class CompanyUsersRecipientsProvider implements RecipientProvider {
  private final EndpointManager endpointManager;
  private final WebApiManager webApi;
  /**
   * Guarded by this object's monitor; set when a request is built and cleared in query's finally
   * block.
   */
  private CompanyUserSuggestionsRequest currentRequest;

  public CompanyUsersRecipientsProvider(@Provided EndpointManager endpointManager,
                                        @Provided WebApiManager webApi) {
    this.endpointManager = endpointManager;
    this.webApi = webApi;
  }

  @Override
  public io.reactivex.Single<List<RecipientEntry>> query(final String constraint, final int limit) {
    Endpoint endpoint = endpointManager.getActiveEndpoint();
    String companyId = getCompanyId(endpoint);
    if (companyId == null) {
      // No session or user info means no company, so no request is sent.
      return io.reactivex.Single.just(Collections.<RecipientEntry>emptyList());
    }

    // Construct new request and retrieve users from the server
    CompanyUserSuggestionsRequest request = null;
    try {
      request = buildCompanyUserSuggestionsRequest(endpoint, companyId, limit, constraint);
      // Blocks the calling thread until the web API returns.
      final List<CompanyUser> users = webApi.executeRequest(request);
      List<RecipientEntry> result = new ArrayList<>();
      for (CompanyUser u : users) {
        result.add(RecipientEntry.constructGeneratedEntry(u.getVisibleName(), u.getEmail(), true));
      }
      return io.reactivex.Single.just(result);
    } catch (ConnectException | HttpResponseException e) {
      Logger.errorException("CompanyUsersRecipientsProvider", "Failed to get user suggestions!", e);
    } finally {
      // The field is cleared on success and failure alike, if it still holds this call's request,
      // so a later cancel() does not reach a finished request.
      synchronized (this) {
        // If a second query built its request meanwhile, the field holds that newer request and is
        // left alone, so cancel() still reaches it.
        if (currentRequest == request) {
          currentRequest = null;
        }
      }
    }
    return io.reactivex.Single.just(Collections.<RecipientEntry>emptyList());
  }

  /**
   * Synchronized with cancel(), so a cancel arriving while the request is being built waits and
   * then cancels the new request.
   */
  synchronized private CompanyUserSuggestionsRequest buildCompanyUserSuggestionsRequest(Endpoint endpoint, String companyId, int limit, String constraint) {
    currentRequest = ((FenbezaSession) endpoint.getSession()).buildCompanyUserSuggestionsRequest(companyId, limit, constraint);
    return currentRequest;
  }

  @Override
  synchronized public void cancel() {
    // Does nothing when no request is in flight.
    HttpRequest request = this.currentRequest;
    if (request != null) {
      request.cancel();
    }
  }

  @Nullable
  private String getCompanyId(Endpoint endpoint) {
    if (endpoint.getSession() == null) {
      return null;
    }
    // The auth info is cast to the web API FenbezaSession model, not the endpoint session type.
    com.fenbeza.android.webapi.models.syncp.FenbezaSession sessionInfo = (com.fenbeza.android.webapi.models.syncp.FenbezaSession) endpoint.getSession().getAuthInfo();
    if (sessionInfo == null || sessionInfo.getUserInfo() == null) {
      return null;
    }
    return sessionInfo.getUserInfo().getCompanyId();
  }
}
