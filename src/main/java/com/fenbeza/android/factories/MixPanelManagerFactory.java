/*
 * Supplies MixPanelManager from AppModule out of MdmManager, ApiHelper, Clock and
 * SecureSettingsReader. get() resolves all four providers and passes the values through the static
 * provide method to module.provideMixPanelManager; a null result becomes a NullPointerException.
 * Nothing is cached, so the module is asked again on each get().
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MixPanelManagerFactory implements Factory<MixPanelManager> {
  private final AppModule module;

  private final Provider<MdmManager> mdmManagerProvider;

  private final Provider<ApiHelper> apiHelperProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<SecureSettingsReader> secureSettingsReaderProvider;

  public MixPanelManagerFactory(AppModule module,
      Provider<MdmManager> mdmManagerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<Clock> clockProvider,
      Provider<SecureSettingsReader> secureSettingsReaderProvider) {
    this.module = module;
    this.mdmManagerProvider = mdmManagerProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.clockProvider = clockProvider;
    this.secureSettingsReaderProvider = secureSettingsReaderProvider;
  }

  @Override
  public MixPanelManager get() {
    // Arguments are evaluated left to right, so the four providers run in this order once per
    // call; if one throws, the later ones are not called and the module is not reached.
    return provideMixPanelManager(module, mdmManagerProvider.get(), apiHelperProvider.get(), clockProvider.get(), secureSettingsReaderProvider.get());
  }

  public static MixPanelManagerFactory create(AppModule module,
      Provider<MdmManager> mdmManagerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<Clock> clockProvider,
      Provider<SecureSettingsReader> secureSettingsReaderProvider) {
    return new MixPanelManagerFactory(module, mdmManagerProvider, apiHelperProvider, clockProvider, secureSettingsReaderProvider);
  }

  /**
   * Takes plain values rather than providers, so a direct caller must already hold all four
   * objects.
   */
  public static MixPanelManager provideMixPanelManager(AppModule module,
      MdmManager mdmManager, ApiHelper apiHelper, Clock clock,
      SecureSettingsReader secureSettingsReader) {
    return Preconditions.checkNotNull(module.provideMixPanelManager(mdmManager, apiHelper, clock, secureSettingsReader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
