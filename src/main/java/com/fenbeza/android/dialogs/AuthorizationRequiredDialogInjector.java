/*
 * Static setters that write AuthorizationRequiredDialog's package-private endpointManager and
 * webApiHelper fields; they live in the same package because those fields are not private.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class AuthorizationRequiredDialogInjector {

  public static void setEndpointManager(
      AuthorizationRequiredDialog instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  public static void setWebApiHelper(
      AuthorizationRequiredDialog instance, ApiHelper webApiHelper) {
    instance.webApiHelper = webApiHelper;
  }
}
