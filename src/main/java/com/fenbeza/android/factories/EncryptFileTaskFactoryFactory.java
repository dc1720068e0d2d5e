/*
 * Dagger factory that gets an EncryptFileTaskFactory from a ProviderModule. Its single dependency
 * is kept and forwarded as a Provider, so get() calls the module again on each use but never
 * resolves EncryptionUtils itself.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.utils.EncryptionUtils;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EncryptFileTaskFactoryFactory implements Factory<EncryptFileTaskFactory> {
  private final ProviderModule module;

  private final Provider<EncryptionUtils> encryptionUtilsProvider;

  public EncryptFileTaskFactoryFactory(ProviderModule module,
      Provider<EncryptionUtils> encryptionUtilsProvider) {
    this.module = module;
    this.encryptionUtilsProvider = encryptionUtilsProvider;
  }

  @Override
  public EncryptFileTaskFactory get() {
    // The provider object itself goes to the module, not provider.get(); when EncryptionUtils is
    // created is up to whatever code receives that provider.
    return provideEncryptFileTaskFactory(module, encryptionUtilsProvider);
  }

  public static EncryptFileTaskFactoryFactory create(ProviderModule module,
      Provider<EncryptionUtils> encryptionUtilsProvider) {
    return new EncryptFileTaskFactoryFactory(module, encryptionUtilsProvider);
  }

  public static EncryptFileTaskFactory provideEncryptFileTaskFactory(ProviderModule instance,
      Provider<EncryptionUtils> encryptionUtilsProvider) {
    return Preconditions.checkNotNull(instance.provideEncryptFileTaskFactory(encryptionUtilsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
