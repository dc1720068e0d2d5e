/*
 * Static setters that write AuthorizationPasswordDialog's package-private endpointManager and
 * webApiHelper fields; they live in the same package because those fields are not private.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class AuthorizationPasswordDialogInjector {

  public static void setEndpointManager(
      AuthorizationPasswordDialog instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  public static void setWebApiHelper(
      AuthorizationPasswordDialog instance, ApiHelper webApiHelper) {
    instance.webApiHelper = webApiHelper;
  }
}
