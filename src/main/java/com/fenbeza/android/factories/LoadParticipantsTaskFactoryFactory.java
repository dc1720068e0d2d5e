/*
 * Supplies a LoadParticipantsTaskFactory from ProviderModule: get() forwards the stored PiiCache
 * and CoroutineDispatcher providers through the static provideTask to the module method, and this
 * class keeps no built result between calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory;
import com.fenbeza.android.pii.PiiCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadParticipantsTaskFactoryFactory implements Factory<LoadParticipantsTaskFactory> {
  private final ProviderModule module;
  private final Provider<PiiCache> piiCacheProvider;
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LoadParticipantsTaskFactoryFactory(ProviderModule module, Provider<PiiCache> piiCacheProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.piiCacheProvider = piiCacheProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadParticipantsTaskFactory get() {
    // The static method is named provideTask, while the module method it calls is
    // provideLoadParticipantsTask; outside callers use the former name.
    return provideTask(module, piiCacheProvider, dispatcherProvider);
  }

  /**
   * Builds the factory; the module and both providers are stored without null checks, so a null
   * module fails only at the first get().
   */
  public static LoadParticipantsTaskFactoryFactory create(ProviderModule module, Provider<PiiCache> piiCacheProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LoadParticipantsTaskFactoryFactory(module, piiCacheProvider, dispatcherProvider);
  }

  /**
   * Both providers go unresolved to the module's provideLoadParticipantsTask. A null result throws
   * NullPointerException.
   */
  public static LoadParticipantsTaskFactory provideTask(ProviderModule module,
      Provider<PiiCache> piiCacheProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return Preconditions.checkNotNull(module.provideLoadParticipantsTask(piiCacheProvider, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
