/*
 * Supplies a SendConfirmationCodeTaskFactory for injection. get() passes the stored module and
 * five providers, unresolved, to the static provideSendConfirmationCodeTaskFactory, which asks
 * ProviderModule for the result and throws NullPointerException if it is null. No dependency is
 * created here and nothing is cached.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SendConfirmationCodeTaskFactoryFactory implements Factory<SendConfirmationCodeTaskFactory> {
  private final ProviderModule module;
  /**
   * provider supplies the Context, provider2 the AccessPointSyncManager, provider3 the
   * AccessPointManager, provider4 the ApiHelper and provider5 the CoroutineDispatcher, matching
   * argument positions one to five.
   */
  private final Provider<Context> provider;
  private final Provider<AccessPointSyncManager> provider2;
  private final Provider<AccessPointManager> provider3;
  private final Provider<ApiHelper> provider4;
  private final Provider<CoroutineDispatcher> provider5;

  /**
   * Only stores references; none of the five providers is called, so a null one is forwarded as
   * is.
   */
  public SendConfirmationCodeTaskFactoryFactory(ProviderModule module, Provider<Context> provider, Provider<AccessPointSyncManager> provider2, Provider<AccessPointManager> provider3, Provider<ApiHelper> provider4, Provider<CoroutineDispatcher> provider5) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
  }

  @Override
  public SendConfirmationCodeTaskFactory get() {
    // Every call reaches the module again, so whether callers share one task factory depends on
    // the module.
    return provideSendConfirmationCodeTaskFactory(module, provider, provider2, provider3, provider4, provider5);
  }

  public static SendConfirmationCodeTaskFactoryFactory create(ProviderModule module, Provider<Context> provider, Provider<AccessPointSyncManager> provider2, Provider<AccessPointManager> provider3, Provider<ApiHelper> provider4, Provider<CoroutineDispatcher> provider5) {
    return new SendConfirmationCodeTaskFactoryFactory(module, provider, provider2, provider3, provider4, provider5);
  }

    /**
     * Takes providers rather than values, so it can be called before a Context, manager, ApiHelper
     * or dispatcher has been created.
     */
    public static SendConfirmationCodeTaskFactory provideSendConfirmationCodeTaskFactory(ProviderModule module, Provider<Context> provider, Provider<AccessPointSyncManager> provider2, Provider<AccessPointManager> provider3, Provider<ApiHelper> provider4, Provider<CoroutineDispatcher> provider5) {
        SendConfirmationCodeTaskFactory sendConfirmationCodeTaskFactory = module.provideSendConfirmationCodeTaskFactory(provider, provider2, provider3, provider4, provider5);
        Preconditions.checkNotNull(sendConfirmationCodeTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return sendConfirmationCodeTaskFactory;
    }
}
