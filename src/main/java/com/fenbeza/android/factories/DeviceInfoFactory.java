package com.fenbeza.android.factories;

import com.fenbeza.android.utils.DeviceInfo;

/**
 * Factory for DeviceInfo, taken from AppModule.provideDeviceInfo with no dependencies. Every get()
 * call goes to the module again.
 */
public final class DeviceInfoFactory implements dagger.internal.Factory<DeviceInfo> {
    private final AppModule module;

    public DeviceInfoFactory(AppModule module) {
        this.module = module;
    }

    public static DeviceInfoFactory create(AppModule module) {
        return new DeviceInfoFactory(module);
    }

    public static DeviceInfo provideDeviceInfo(AppModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DeviceInfo get() {
        return provideDeviceInfo(module);
    }
}
