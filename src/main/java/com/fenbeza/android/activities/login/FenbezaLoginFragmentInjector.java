/*
 * Static setters that each assign one collaborator to a field of a FenbezaLoginFragment, using a
 * single assignment per method. Nothing is validated, so a repeated call overwrites the field and
 * null is kept as given. Method names often describe a role rather than the type passed in, so the
 * parameter type and the field written are the reliable guide when wiring or renaming.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

/**
 * @see FenbezaLoginFragment
 */
public final class FenbezaLoginFragmentInjector {
  public static void injectMdmManager(FenbezaLoginFragment activity, MdmManager mdmManager) {
    activity.mdmManager = mdmManager;
  }

  /**
   * Writes accessProvider.
   */
  public static void injectSyncpLoginRequest(FenbezaLoginFragment activity,
      FenbezaAccessProvider fenbezaAccessProvider) {
    // The parameter is a FenbezaAccessProvider, even though the method name speaks of a login
    // request.
    activity.accessProvider = fenbezaAccessProvider;
  }

  public static void injectPolicyManager(FenbezaLoginFragment activity,
      PolicyManager policyManager) {
    activity.policyManager = policyManager;
  }

  public static void injectAuthenticationManager(FenbezaLoginFragment activity,
      AuthenticationManager authenticationManager) {
    activity.authenticationManager = authenticationManager;
  }

  /**
   * Writes the AuthPreferences into authPreferences.
   */
  public static void injectConfigStore(FenbezaLoginFragment activity,
      AuthPreferences endpointPreferences) {
    // The parameter is named endpointPreferences, but it is the AuthPreferences instance itself.
    activity.authPreferences = endpointPreferences;
  }

  /**
   * Writes endpointManager.
   */
  public static void injectEndpointManager(FenbezaLoginFragment activity,
      EndpointManager endpointManager) {
    activity.endpointManager = endpointManager;
  }

  public static void injectGlobalSettings(FenbezaLoginFragment activity,
      GlobalApplicationSettings globalSettings) {
    activity.globalSettings = globalSettings;
  }

  /**
   * The method name and parameter say push manager, yet the value is a PushRegistration and ends
   * up in pushRegistration.
   */
  public static void injectPushManager(FenbezaLoginFragment activity,
      PushRegistration pushManager) {
    activity.pushRegistration = pushManager;
  }

  /**
   * Writes the ApiHelper into apiHelper.
   */
  public static void injectUrlHelper(FenbezaLoginFragment activity, ApiHelper urlHelper) {
    // Despite the URL wording in the name, no conversion happens; the same ApiHelper reference is
    // kept.
    activity.apiHelper = urlHelper;
  }

  public static void injectSerializer(FenbezaLoginFragment activity, Serializer serializer) {
    activity.serializer = serializer;
  }

  /**
   * Writes the AuthSession into authSession.
   */
  public static void injectAuthTokenProvider(FenbezaLoginFragment activity,
      AuthSession ssoSettings) {
    // The ssoSettings parameter is an AuthSession; only the method name mentions a token provider.
    activity.authSession = ssoSettings;
  }
}
