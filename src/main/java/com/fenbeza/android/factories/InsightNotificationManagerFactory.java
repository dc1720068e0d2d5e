/*
 * Builds an InsightNotificationManager through AppModule from seven dependencies: a Context, the
 * authentication manager, the sync condition manager, the actions queue processor, an SdkLevel, an
 * IntentHelper and an SvaAuthIntentFactory. Each get() resolves the seven providers in that order
 * and passes the instances to the static provider method, which calls the module. No manager is
 * kept here, so every get() call reaches the module.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.utils.SdkLevel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InsightNotificationManagerFactory implements Factory<InsightNotificationManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<SyncConditionManager> syncConditionManagerProvider;

  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;

  private final Provider<SdkLevel> sdkLevelProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;

  /**
   * Only stores the providers; none is resolved until get().
   */
  public InsightNotificationManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<SyncConditionManager> syncConditionManagerProvider,
      Provider<ActionsQueueProcessor> actionsQueueProcessorProvider,
      Provider<SdkLevel> sdkLevelProvider, Provider<IntentHelper> intentHelperProvider,
      Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.syncConditionManagerProvider = syncConditionManagerProvider;
    this.actionsQueueProcessorProvider = actionsQueueProcessorProvider;
    this.sdkLevelProvider = sdkLevelProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
  }

  /**
   * Resolution is eager. The authentication manager and ActionsQueueProcessor, among the others,
   * are obtained before the module runs. A failure in any of the seven providers therefore
   * surfaces here, and the first one that throws stops the rest from being resolved.
   */
  @Override
  public InsightNotificationManager get() {
    return provideInsightNotificationManager(module, contextProvider.get(), authenticationManagerProvider.get(), syncConditionManagerProvider.get(), actionsQueueProcessorProvider.get(), sdkLevelProvider.get(), intentHelperProvider.get(), svaAuthIntentFactoryProvider.get());
  }

  /**
   * Static equivalent of the constructor; it does not validate the providers it stores.
   */
  public static InsightNotificationManagerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<SyncConditionManager> syncConditionManagerProvider,
      Provider<ActionsQueueProcessor> actionsQueueProcessorProvider,
      Provider<SdkLevel> sdkLevelProvider, Provider<IntentHelper> intentHelperProvider,
      Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    return new InsightNotificationManagerFactory(module, contextProvider, authenticationManagerProvider, syncConditionManagerProvider, actionsQueueProcessorProvider, sdkLevelProvider, intentHelperProvider, svaAuthIntentFactoryProvider);
  }

  /**
   * The module method behind this binding is provideInsightNotificationManager; a search for an
   * InsightNotificationManager binding has to look there. A null result raises
   * NullPointerException with this message.
   */
  public static InsightNotificationManager provideInsightNotificationManager(AppModule module, Context context,
      AuthenticationManager authenticationManager, SyncConditionManager syncConditionManager,
      ActionsQueueProcessor actionsQueueProcessor, SdkLevel sdkLevel, IntentHelper intentHelper,
      SvaAuthIntentFactory svaAuthIntentFactory) {
    return Preconditions.checkNotNull(module.provideInsightNotificationManager(context, authenticationManager, syncConditionManager, actionsQueueProcessor, sdkLevel, intentHelper, svaAuthIntentFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
