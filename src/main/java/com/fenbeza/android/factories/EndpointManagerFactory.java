/*
 * Supplies EndpointManager from AppModule out of thirteen dependencies. get() resolves eleven of
 * them at once by calling their providers, but wraps the AccessPointManager and PolicyManager
 * providers with DoubleCheck.lazy, so those two are not obtained when the manager is built; they
 * are obtained on the first Lazy.get() inside the module's code and then reused by that Lazy. The
 * values go through the static provide method to module.provideEndpointManager, and a null result
 * becomes a NullPointerException. The factory caches nothing, so every get() wraps the two
 * providers again and asks the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.endpoints.ConnectorEndpointFactory;
import com.fenbeza.android.endpoints.EndpointDeactivatorFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.GlobalEndpointFactory;
import com.fenbeza.android.endpoints.FenbezaEndpointFactory;
import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.endpoints.database.rows.EndpointFactory;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EndpointManagerFactory implements Factory<EndpointManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointDao> endpointDaoProvider;

  /**
   * Not called in get(); it is wrapped with DoubleCheck.lazy there, so it is asked at most once
   * per Lazy, and only if the module's code reads it.
   */
  private final Provider<AccessPointManager> accessPointManagerProvider;

  /**
   * Handled like accessPointManagerProvider: wrapped lazily rather than resolved, with the same
   * at-most-once reading per Lazy.
   */
  private final Provider<PolicyManager> policyManagerProvider;

  private final Provider<ConnectorEndpointFactory> connectorEndpointFactoryProvider;

  private final Provider<FenbezaEndpointFactory> fenbezaEndpointFactoryProvider;

  private final Provider<GlobalEndpointFactory> globalEndpointFactoryProvider;

  private final Provider<EndpointDeactivatorFactory> endpointDeactivatorFactoryProvider;

  /**
   * This EndpointFactory is the type from the endpoints.database.rows package, not the
   * endpoints-package EndpointFactory that ProvideEndpointsFactory supplies; the rows prefix on
   * the field and parameter names matches that package.
   */
  private final Provider<EndpointFactory> rowsEndpointFactoryProvider;

  private final Provider<GlobalApplicationSettings> globalApplicationSettingsProvider;

  private final Provider<AuthPreferences> authPreferencesProvider;

  private final Provider<PasscodePreferences> passcodePreferencesProvider;

  private final Provider<FenbezaAccessProvider> fenbezaAccessProviderProvider;

  /**
   * Stores references only; no provider is called here, so building this factory obtains none of
   * the dependencies.
   */
  public EndpointManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointDao> endpointDaoProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<ConnectorEndpointFactory> connectorEndpointFactoryProvider,
      Provider<FenbezaEndpointFactory> fenbezaEndpointFactoryProvider,
      Provider<GlobalEndpointFactory> globalEndpointFactoryProvider,
      Provider<EndpointDeactivatorFactory> endpointDeactivatorFactoryProvider,
      Provider<EndpointFactory> rowsEndpointFactoryProvider,
      Provider<GlobalApplicationSettings> globalApplicationSettingsProvider,
      Provider<AuthPreferences> authPreferencesProvider,
      Provider<PasscodePreferences> passcodePreferencesProvider,
      Provider<FenbezaAccessProvider> fenbezaAccessProviderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointDaoProvider = endpointDaoProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.connectorEndpointFactoryProvider = connectorEndpointFactoryProvider;
    this.fenbezaEndpointFactoryProvider = fenbezaEndpointFactoryProvider;
    this.globalEndpointFactoryProvider = globalEndpointFactoryProvider;
    this.endpointDeactivatorFactoryProvider = endpointDeactivatorFactoryProvider;
    this.rowsEndpointFactoryProvider = rowsEndpointFactoryProvider;
    this.globalApplicationSettingsProvider = globalApplicationSettingsProvider;
    this.authPreferencesProvider = authPreferencesProvider;
    this.passcodePreferencesProvider = passcodePreferencesProvider;
    this.fenbezaAccessProviderProvider = fenbezaAccessProviderProvider;
  }

  @Override
  public EndpointManager get() {
    // Java evaluates these arguments left to right, so the eleven eager providers run in parameter
    // order and one that throws stops the rest and the module call; DoubleCheck.lazy is applied
    // again on every call, so the once-only reading belongs to the Lazy handed to this particular
    // manager.
    return provideEndpointManager(module, contextProvider.get(), endpointDaoProvider.get(), DoubleCheck.lazy(accessPointManagerProvider), DoubleCheck.lazy(policyManagerProvider), connectorEndpointFactoryProvider.get(), fenbezaEndpointFactoryProvider.get(), globalEndpointFactoryProvider.get(), endpointDeactivatorFactoryProvider.get(), rowsEndpointFactoryProvider.get(), globalApplicationSettingsProvider.get(), authPreferencesProvider.get(), passcodePreferencesProvider.get(), fenbezaAccessProviderProvider.get());
  }

  /**
   * Builds the factory only; the arguments are stored unchanged and none is resolved until get().
   */
  public static EndpointManagerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<EndpointDao> endpointDaoProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<ConnectorEndpointFactory> connectorEndpointFactoryProvider,
      Provider<FenbezaEndpointFactory> fenbezaEndpointFactoryProvider,
      Provider<GlobalEndpointFactory> globalEndpointFactoryProvider,
      Provider<EndpointDeactivatorFactory> endpointDeactivatorFactoryProvider,
      Provider<EndpointFactory> rowsEndpointFactoryProvider,
      Provider<GlobalApplicationSettings> globalApplicationSettingsProvider,
      Provider<AuthPreferences> authPreferencesProvider,
      Provider<PasscodePreferences> passcodePreferencesProvider,
      Provider<FenbezaAccessProvider> fenbezaAccessProviderProvider) {
    return new EndpointManagerFactory(module, contextProvider, endpointDaoProvider, accessPointManagerProvider, policyManagerProvider, connectorEndpointFactoryProvider, fenbezaEndpointFactoryProvider, globalEndpointFactoryProvider, endpointDeactivatorFactoryProvider, rowsEndpointFactoryProvider, globalApplicationSettingsProvider, authPreferencesProvider, passcodePreferencesProvider, fenbezaAccessProviderProvider);
  }

  /**
   * Takes the two deferred dependencies as Lazy rather than as values, so a caller using this
   * method directly must wrap them itself, as get() does with DoubleCheck.lazy.
   */
  public static EndpointManager provideEndpointManager(AppModule module, Context context,
      EndpointDao endpointDao, Lazy<AccessPointManager> accessPointManagerProvider,
      Lazy<PolicyManager> policyManagerProvider,
      ConnectorEndpointFactory connectorEndpointFactory,
      FenbezaEndpointFactory fenbezaEndpointFactory,
      GlobalEndpointFactory globalEndpointFactory,
      EndpointDeactivatorFactory endpointDeactivatorFactory,
      EndpointFactory rowsEndpointFactory, GlobalApplicationSettings globalApplicationSettings,
      AuthPreferences authPreferences, PasscodePreferences passcodePreferences,
      FenbezaAccessProvider fenbezaAccessProvider) {
    return Preconditions.checkNotNull(module.provideEndpointManager(context, endpointDao, accessPointManagerProvider, policyManagerProvider, connectorEndpointFactory, fenbezaEndpointFactory, globalEndpointFactory, endpointDeactivatorFactory, rowsEndpointFactory, globalApplicationSettings, authPreferences, passcodePreferences, fenbezaAccessProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
