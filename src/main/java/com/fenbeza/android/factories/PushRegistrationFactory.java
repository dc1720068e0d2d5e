/*
 * Adapts AppModule.provideFcmRegistrar to Dagger's Factory interface, so each get resolves four
 * providers, calls the module once and returns its non-null PushRegistration.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.preferences.ApidPreferences;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SyncConditionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PushRegistrationFactory implements Factory<PushRegistration> {
  private final AppModule module;

  private final Provider<SyncConditionManager> syncConditionManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;

  /**
   * Filled by the binding that ApidPreferencesFactory supplies, which reads Context, so building a
   * PushRegistration also resolves Context through that chain.
   */
  private final Provider<ApidPreferences> apidPreferencesProvider;

  public PushRegistrationFactory(AppModule module,
      Provider<SyncConditionManager> syncConditionManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<InsightNotificationManager> insightNotificationManagerProvider,
      Provider<ApidPreferences> apidPreferencesProvider) {
    this.module = module;
    this.syncConditionManagerProvider = syncConditionManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.apidPreferencesProvider = apidPreferencesProvider;
  }

  @Override
  public PushRegistration get() {
    // Providers are called left to right, so a failure in SyncConditionManager stops the other
    // three from resolving. If ApidPreferences is the one that fails, the first three have already
    // been resolved for that call.
    return providePushManager(module, syncConditionManagerProvider.get(), endpointManagerProvider.get(), insightNotificationManagerProvider.get(), apidPreferencesProvider.get());
  }

  public static PushRegistrationFactory create(AppModule module,
      Provider<SyncConditionManager> syncConditionManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<InsightNotificationManager> insightNotificationManagerProvider,
      Provider<ApidPreferences> apidPreferencesProvider) {
    return new PushRegistrationFactory(module, syncConditionManagerProvider, endpointManagerProvider, insightNotificationManagerProvider, apidPreferencesProvider);
  }

  public static PushRegistration providePushManager(AppModule instance,
      SyncConditionManager syncConditionManager, EndpointManager endpointManager,
      InsightNotificationManager insightNotificationManager, ApidPreferences settings) {
    // The module method is named provideFcmRegistrar, not providePushManager, and its last
    // parameter here is called settings though it holds ApidPreferences. A null from the module
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFcmRegistrar(syncConditionManager, endpointManager, insightNotificationManager, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
