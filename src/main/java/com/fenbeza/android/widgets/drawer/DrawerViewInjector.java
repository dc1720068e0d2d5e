/*
 * Assigns the analytics manager, the insights service and the endpoint manager of a DrawerView.
 * Each static method writes one package-private field, so these dependencies can be supplied
 * without setters.
 */
package com.fenbeza.android.widgets.drawer;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.utils.MixPanelManager;

public final class DrawerViewInjector {
  public static void injectMixPanelManager(DrawerView instance, MixPanelManager mixPanelManager) {
    instance.mixPanelManager = mixPanelManager;
  }

  public static void injectInsightsService(DrawerView instance, InsightsService insightsService) {
    instance.insightsService = insightsService;
  }

  public static void injectEndpointManager(DrawerView instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }
}
