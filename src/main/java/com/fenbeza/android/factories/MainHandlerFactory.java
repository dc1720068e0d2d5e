package com.fenbeza.android.factories;

import com.fenbeza.android.utils.MainHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * MainHandler provider; the instance comes from AppModule.provideNetworkMonitor.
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
     * Takes no dependencies. If provideNetworkMonitor returns null, NullPointerException is thrown
     * here instead of the null reaching injection sites.
     */
    public static MainHandler provideMainHandler(AppModule instance) {
        MainHandler provideNetworkMonitor = instance.provideNetworkMonitor();
        Preconditions.checkNotNull(provideNetworkMonitor, "Cannot return null from a non-@Nullable @Provides method");
        return provideNetworkMonitor;
    }

    @Override // javax.inject.Provider
    public MainHandler get() {
        return provideMainHandler(this.module);
    }
}
