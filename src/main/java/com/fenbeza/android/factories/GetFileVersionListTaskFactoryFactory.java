/*
 * Supplies a GetFileVersionListTaskFactory for injection. get() forwards the stored PiiCache and
 * CoroutineDispatcher providers, not their values, to provideGetFileVersionListTaskFactory. That
 * method has ProviderModule build the result and throws NullPointerException if the result is
 * null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory;
import com.fenbeza.android.pii.PiiCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class GetFileVersionListTaskFactoryFactory implements Factory<GetFileVersionListTaskFactory> {
  private final ProviderModule module;
  private final Provider<PiiCache> provider;
  /**
   * The second argument to the module, never resolved in this class.
   */
  private final Provider<CoroutineDispatcher> provider2;

  public GetFileVersionListTaskFactoryFactory(ProviderModule module, Provider<PiiCache> provider, Provider<CoroutineDispatcher> provider2) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public GetFileVersionListTaskFactory get() {
    // Because no provider is called, a PiiCache or dispatcher is created only if the built task
    // factory later asks for one. Every get() still calls the module again.
    return provideGetFileVersionListTaskFactory(module, provider, provider2);
  }

  public static GetFileVersionListTaskFactoryFactory create(ProviderModule module, Provider<PiiCache> provider, Provider<CoroutineDispatcher> provider2) {
    return new GetFileVersionListTaskFactoryFactory(module, provider, provider2);
  }

    public static GetFileVersionListTaskFactory provideGetFileVersionListTaskFactory(ProviderModule module, Provider<PiiCache> provider, Provider<CoroutineDispatcher> provider2) {
        GetFileVersionListTaskFactory getFileVersionListTaskFactory = module.provideGetFileVersionListTaskFactory(provider, provider2);
        Preconditions.checkNotNull(getFileVersionListTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return getFileVersionListTaskFactory;
    }
}
