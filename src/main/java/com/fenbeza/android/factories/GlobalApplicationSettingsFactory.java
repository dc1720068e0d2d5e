/*
 * Builds GlobalApplicationSettings from AuthPreferences through
 * AppModule.provideGlobalApplicationSettings. get() resolves the one provider and passes its value
 * to the static method, which calls the module and turns a null result into a
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.preferences.AuthPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GlobalApplicationSettingsFactory implements Factory<GlobalApplicationSettings> {
    private final AppModule module;
    private final Provider<AuthPreferences> settingsProvider;
    
    public GlobalApplicationSettingsFactory(AppModule module, Provider<AuthPreferences> settingsProvider) {
                this.module = module;
                this.settingsProvider = settingsProvider;
    }
    
    public static GlobalApplicationSettingsFactory create(AppModule module, Provider<AuthPreferences> settingsProvider) {
                return new GlobalApplicationSettingsFactory(module, settingsProvider);
    }
    
    /**
     * Usable directly by a caller that already holds AuthPreferences; the module receives that
     * object unchanged.
     */
    public static GlobalApplicationSettings provideGlobalApplicationSettings(AppModule module, AuthPreferences authPreferences) {
                GlobalApplicationSettings provideGlobalApplicationSettings = module.provideGlobalApplicationSettings(authPreferences);
                Preconditions.checkNotNull(provideGlobalApplicationSettings, "Cannot return null from a non-@Nullable @Provides method");
                return provideGlobalApplicationSettings;
    }
    
    @Override
    public GlobalApplicationSettings get() {
                // No settings object is cached here, so each call yields whatever the module
                // returns for the current AuthPreferences value.
                return provideGlobalApplicationSettings(this.module, this.settingsProvider.get());
    }
}
