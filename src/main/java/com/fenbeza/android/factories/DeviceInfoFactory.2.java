package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SecureSettingsReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SecureSettingsReader with no dependency beyond the module.
 */
public final class DeviceInfoFactory implements Factory<SecureSettingsReader> {
  private final AppModule module;

  public DeviceInfoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SecureSettingsReader get() {
    return provideDeviceInfo(module);
  }

  public static DeviceInfoFactory create(AppModule module) {
    return new DeviceInfoFactory(module);
  }

  /**
   * Delegates to provideContentResolverUtils. A null result throws NullPointerException.
   */
  public static SecureSettingsReader provideDeviceInfo(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContentResolverUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
