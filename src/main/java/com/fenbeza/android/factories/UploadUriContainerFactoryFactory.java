/*
 * Adapts ProviderModule.provideUploadUriContainerFactory to Dagger's Factory interface, building
 * an UploadUriContainerFactory from the Context binding.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.sync.UploadUriContainerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadUriContainerFactoryFactory implements Factory<UploadUriContainerFactory> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  public UploadUriContainerFactoryFactory(ProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadUriContainerFactory get() {
    // Looks up Context on each call and runs the module again, so nothing here keeps the previous
    // UploadUriContainerFactory.
    return provideUploadUriContainerFactory(module, contextProvider.get());
  }

  public static UploadUriContainerFactoryFactory create(ProviderModule module,
      Provider<Context> contextProvider) {
    return new UploadUriContainerFactoryFactory(module, contextProvider);
  }

  public static UploadUriContainerFactory provideUploadUriContainerFactory(ProviderModule instance,
      Context context) {
    // Unlike the Context-based factories that use AppModule, this one calls ProviderModule. A null
    // from it throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideUploadUriContainerFactory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
