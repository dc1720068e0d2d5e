package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.tasks.PreviewLoadTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThumbnailTaskFactoryFactory implements Factory<PreviewLoadTaskFactory> {
  private final ProviderModule instance;
  private final Provider<Context> provider;
  private final Provider<DataViewHelper> provider2;

  public ThumbnailTaskFactoryFactory(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
    this.instance = instance;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public PreviewLoadTaskFactory get() {
    return provideThumbnailTaskFactory(instance, provider, provider2);
  }

  public static ThumbnailTaskFactoryFactory create(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
    return new ThumbnailTaskFactoryFactory(instance, provider, provider2);
  }

    /**
     * Passes the Context and DataViewHelper providers to the module unresolved. A null
     * PreviewLoadTaskFactory throws NullPointerException.
     */
    public static PreviewLoadTaskFactory provideThumbnailTaskFactory(ProviderModule instance, Provider<Context> provider, Provider<DataViewHelper> provider2) {
        PreviewLoadTaskFactory thumbnailTaskFactory = instance.provideThumbnailTaskFactory(provider, provider2);
        Preconditions.checkNotNull(thumbnailTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return thumbnailTaskFactory;
    }
}
