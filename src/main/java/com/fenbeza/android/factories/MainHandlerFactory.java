package com.fenbeza.android.factories;

import com.fenbeza.android.utils.MainHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * MainHandler provider; the instance comes from AppModule.provideMainHandler.
 */
public final class MainHandlerFactory implements Factory<MainHandler> {
    private final AppModule module;

    public MainHandlerFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static MainHandlerFactory create(AppModule appModule) {
        return new MainHandlerFactory(appModule);
    }

    /**
     * Takes no dependencies. If provideMainHandler returns null, NullPointerException is thrown
     * here instead of the null reaching injection sites.
     */
    public static MainHandler provideMainHandler(AppModule instance) {
        MainHandler provideMainHandler = instance.provideMainHandler();
        Preconditions.checkNotNull(provideMainHandler, "Cannot return null from a non-@Nullable @Provides method");
        return provideMainHandler;
    }

    @Override // javax.inject.Provider
    public MainHandler get() {
        return provideMainHandler(this.module);
    }
}
