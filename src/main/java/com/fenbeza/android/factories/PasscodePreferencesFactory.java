/*
 * Resolves a Context and a DocProviderUtils on each get() and hands them, through the static
 * providePasscodePreferences, to the module, whose result is returned after a null check.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import javax.inject.Provider;

import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.provider.DocProviderUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PasscodePreferences via AppModule.providePasscodePreferences, from a Context and
 * DocProviderUtils.
 */
public final class PasscodePreferencesFactory implements Factory<PasscodePreferences> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the DocProviderUtils passed as the second module argument.
     */
    private final Provider<DocProviderUtils> dbProvider;
    
    public PasscodePreferencesFactory(AppModule module, Provider<Context> contextProvider, Provider<DocProviderUtils> dbProvider) {
                this.module = module;
                this.contextProvider = contextProvider;
                this.dbProvider = dbProvider;
    }
    
    public static PasscodePreferencesFactory create(AppModule module, Provider<Context> contextProvider, Provider<DocProviderUtils> dbProvider) {
                return new PasscodePreferencesFactory(module, contextProvider, dbProvider);
    }
    
    /**
     * Usable directly with instances already in hand; the same null check applies on this path as
     * through get().
     */
    public static PasscodePreferences providePasscodePreferences(AppModule module, Context context, DocProviderUtils docProviderUtils) {
                PasscodePreferences providePasscodePreferences = module.providePasscodePreferences(context, docProviderUtils);
                Preconditions.checkNotNull(providePasscodePreferences, "Cannot return null from a non-@Nullable @Provides method");
                return providePasscodePreferences;
    }
    
    @Override
    public PasscodePreferences get() {
                // The Context is resolved before the DocProviderUtils; if the first provider
                // throws, the second is never called.
                return providePasscodePreferences(this.module, this.contextProvider.get(), this.dbProvider.get());
    }
}
