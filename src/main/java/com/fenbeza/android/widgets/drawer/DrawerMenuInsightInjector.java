/*
 * Assigns the three dependencies of a DrawerMenuInsight through static methods: the shared-link
 * resend task factory, the endpoint manager and the insights service. Each method writes one
 * package-private field of the given instance.
 */
package com.fenbeza.android.widgets.drawer;

import com.fenbeza.android.activities.tasks.ResendSharedLinkTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;

public final class DrawerMenuInsightInjector {
  public static void injectResendSharedLinkTaskFactory(DrawerMenuInsight instance, ResendSharedLinkTaskFactory taskHandler) {
    instance.resendSharedLinkTaskFactory = taskHandler;
  }

  public static void injectEndpointManager(DrawerMenuInsight instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  public static void injectInsightsService(DrawerMenuInsight instance, InsightsService insightsService) {
    instance.insightsService = insightsService;
  }
}
