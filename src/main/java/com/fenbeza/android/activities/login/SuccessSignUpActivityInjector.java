/*
 * A static setter that stores the EndpointManager in SuccessSignUpActivity.endpointManager, which
 * the resend and release code then use.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.endpoints.EndpointManager;

/**
 * @see SuccessSignUpActivity
 */
public final class SuccessSignUpActivityInjector {
  public static void injectEndpointManager(SuccessSignUpActivity activity,
      EndpointManager endpointManager) {
    activity.endpointManager = endpointManager;
  }
}
