/*
 * Static setters that each store one dependency (web API manager, endpoint manager, insights
 * service) in the matching field of a BaseLoginFragment. Each call overwrites that field, and
 * nothing checks for null.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.webapi.WebApiManager;

/**
 * @see BaseLoginFragment
 */
public final class BaseLoginFragmentInjector {
  public static void injectWebApiClient(BaseLoginFragment activity, WebApiManager webApiClient) {
    activity.webApiClient = webApiClient;
  }

  public static void injectEndpointManager(BaseLoginFragment activity,
      EndpointManager endpointManager) {
    activity.endpointManager = endpointManager;
  }

  public static void injectInsightsService(BaseLoginFragment activity,
      InsightsService insightsService) {
    activity.insightsService = insightsService;
  }
}
