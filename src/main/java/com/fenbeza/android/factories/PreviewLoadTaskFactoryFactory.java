/*
 * Supplies PreviewLoadTaskFactory objects from ProviderModule, passing the Context and
 * DataViewHelper providers as handles rather than resolved values. get() goes straight to the
 * static provide method, which calls the module and checks the result for null. Nothing is cached.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreviewLoadTaskFactoryFactory implements Factory<PreviewLoadTaskFactory> {
  private final ProviderModule instance;
  /**
   * Never resolved in this class. provider is the Context source and provider2 the DataViewHelper
   * source; only code that receives these handles calls get() on them.
   */
  private final Provider<Context> provider;
  private final Provider<DataViewHelper> provider2;

  public PreviewLoadTaskFactoryFactory(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
    this.instance = instance;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public PreviewLoadTaskFactory get() {
    return providePreviewLoadTaskFactory(instance, provider, provider2);
  }

  public static PreviewLoadTaskFactoryFactory create(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
    return new PreviewLoadTaskFactoryFactory(instance, provider, provider2);
  }

    /**
     * Passes the Context and DataViewHelper providers to the module unresolved. A null
     * PreviewLoadTaskFactory throws NullPointerException.
     */
    public static PreviewLoadTaskFactory providePreviewLoadTaskFactory(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
        PreviewLoadTaskFactory thumbnailTaskFactory = instance.providePreviewLoadTaskFactory(provider, provider2);
        Preconditions.checkNotNull(thumbnailTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return thumbnailTaskFactory;
    }
}
