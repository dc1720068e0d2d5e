/*
 * Each static method assigns one package-private field of a DrawerLeftMenu, so the utility and
 * endpoint manager can be supplied from outside the class.
 */
package com.fenbeza.android.widgets.drawer;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.utils.Utility;

public final class DrawerLeftMenuInjector {
  public static void injectUtility(DrawerLeftMenu instance, Utility utility) {
    instance.utility = utility;
  }

  public static void injectEndpointManager(DrawerLeftMenu instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }
}
