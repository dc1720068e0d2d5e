/*
 * Dagger factory for the VfsItemFactory binding. The ProviderModule receives the VfsDatabase
 * provider unresolved, so this class never opens or builds the database itself.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.VfsItemFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VfsItemFactoryFactory implements Factory<VfsItemFactory> {
  private final ProviderModule module;

  private final Provider<VfsDatabase> vfsDatabaseProvider;

  public VfsItemFactoryFactory(ProviderModule module, Provider<VfsDatabase> vfsDatabaseProvider) {
    this.module = module;
    this.vfsDatabaseProvider = vfsDatabaseProvider;
  }

  @Override
  public VfsItemFactory get() {
    // Nothing is cached and the provider is not invoked here, so every call asks the module again.
    return provideVfsItemFactory(module, vfsDatabaseProvider);
  }

  public static VfsItemFactoryFactory create(ProviderModule module,
      Provider<VfsDatabase> vfsDatabaseProvider) {
    return new VfsItemFactoryFactory(module, vfsDatabaseProvider);
  }

  public static VfsItemFactory provideVfsItemFactory(ProviderModule module,
      Provider<VfsDatabase> vfsDatabaseProvider) {
    // A null result from the module becomes a NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideVfsItemFactory(vfsDatabaseProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
