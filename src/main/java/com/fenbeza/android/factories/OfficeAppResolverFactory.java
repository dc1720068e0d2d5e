/*
 * Builds an OfficeAppResolver from four resolved dependencies through an AppModule and rejects a
 * null result. The stored providers are only read in get(), which passes their values to the
 * static method that calls the module.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies OfficeAppResolver from AppModule.provideOfficeAppResolver. Its four dependencies are
 * resolved fresh on each get().
 */
public final class OfficeAppResolverFactory implements Factory<OfficeAppResolver> {
  private final AppModule module;

  /**
   * Its AccessPointManager reaches the module as the parameter named fileSystemRootCache in the
   * static method.
   */
  private final Provider<AccessPointManager> accessPointManagerProvider;

  private final Provider<OnlineStateManager> onlineStateManagerProvider;

  private final Provider<WopiPreferences> wopiPreferencesProvider;

  private final Provider<PolicyManager> policyManagerProvider;

  /**
   * Stores the module and providers without calling them, so none of the four dependencies is
   * created when the factory is built.
   */
  public OfficeAppResolverFactory(
      AppModule module,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<WopiPreferences> wopiPreferencesProvider,
      Provider<PolicyManager> policyManagerProvider) {
    this.module = module;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.wopiPreferencesProvider = wopiPreferencesProvider;
    this.policyManagerProvider = policyManagerProvider;
  }

  /**
   * Forwards to the constructor unchanged. No null checks on the module or providers happen until
   * get().
   */
  public static OfficeAppResolverFactory create(
      AppModule module,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<WopiPreferences> wopiPreferencesProvider,
      Provider<PolicyManager> policyManagerProvider) {
    return new OfficeAppResolverFactory(module, accessPointManagerProvider, onlineStateManagerProvider, wopiPreferencesProvider, policyManagerProvider);
  }

  /**
   * Static form taking already resolved objects. The order AccessPointManager, OnlineStateManager,
   * WopiPreferences, PolicyManager must match provideOfficeAppResolver. checkNotNull throws
   * NullPointerException with the given message on a null result and otherwise returns the
   * resolver unchanged.
   */
  public static OfficeAppResolver provideOfficeAppResolver(
      AppModule instance,
      AccessPointManager fileSystemRootCache,
      OnlineStateManager onlineStateManager,
      WopiPreferences wopiPreferences,
      PolicyManager policyManager) {
    return Preconditions.checkNotNull(instance.provideOfficeAppResolver(fileSystemRootCache, onlineStateManager, wopiPreferences, policyManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OfficeAppResolver get() {
    // Providers are resolved left to right before the module is invoked. If one of them throws,
    // provideOfficeAppResolver is never reached.
    return provideOfficeAppResolver(module, accessPointManagerProvider.get(), onlineStateManagerProvider.get(), wopiPreferencesProvider.get(), policyManagerProvider.get());
  }
}
