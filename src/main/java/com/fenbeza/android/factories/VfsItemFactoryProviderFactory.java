/*
 * Supplies a VfsItemFactoryProvider from the ProviderModule, handing over the VfsDatabase,
 * Serializer and ApiHelper providers unresolved. No dependency is created during get(). The module
 * code decides when to read each provider, and the result is checked to be non-null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VfsItemFactoryProviderFactory implements Factory<VfsItemFactoryProvider> {
  private final ProviderModule module;

  /**
   * Supplies the VfsDatabase, passed on as fileSystemListenerProvider.
   */
  private final Provider<VfsDatabase> fileSystemListenerProvider;

  /**
   * Supplies the Serializer, passed on as prefsProvider.
   */
  private final Provider<Serializer> prefsProvider;

  /**
   * Supplies the ApiHelper, passed on as webApiHelperProvider.
   */
  private final Provider<ApiHelper> webApiHelperProvider;

  public VfsItemFactoryProviderFactory(ProviderModule module,
      Provider<VfsDatabase> fileSystemListenerProvider, Provider<Serializer> prefsProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    this.module = module;
    this.fileSystemListenerProvider = fileSystemListenerProvider;
    this.prefsProvider = prefsProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  @Override
  public VfsItemFactoryProvider get() {
    return provideVfsItemFactoryProvider(module, fileSystemListenerProvider, prefsProvider, webApiHelperProvider);
  }

  public static VfsItemFactoryProviderFactory create(ProviderModule module,
      Provider<VfsDatabase> fileSystemListenerProvider, Provider<Serializer> prefsProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    return new VfsItemFactoryProviderFactory(module, fileSystemListenerProvider, prefsProvider, webApiHelperProvider);
  }

  /**
   * Passes the three providers through unchanged, and a null module result becomes a
   * NullPointerException.
   */
  public static VfsItemFactoryProvider provideVfsItemFactoryProvider(ProviderModule instance,
      Provider<VfsDatabase> fileSystemListenerProvider, Provider<Serializer> prefsProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    return Preconditions.checkNotNull(instance.provideVfsItemFactoryProvider(fileSystemListenerProvider, prefsProvider, webApiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
