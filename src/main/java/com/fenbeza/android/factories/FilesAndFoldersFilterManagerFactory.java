/*
 * Provides a FilesAndFoldersFilterManager, built by the app module from an EndpointManager, as a
 * Dagger Factory. get() resolves the EndpointManager on each call and passes it to the static
 * provideFilterManager. That method returns the module's object, or throws NullPointerException if
 * it is null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilesAndFoldersFilterManagerFactory implements Factory<FilesAndFoldersFilterManager> {
    private final Provider<EndpointManager> endpointManagerProvider;
    private final AppModule module;

    public FilesAndFoldersFilterManagerFactory(AppModule appModule, Provider<EndpointManager> provider) {
        this.module = appModule;
        this.endpointManagerProvider = provider;
    }

    public static FilesAndFoldersFilterManagerFactory create(AppModule appModule, Provider<EndpointManager> provider) {
        return new FilesAndFoldersFilterManagerFactory(appModule, provider);
    }

    public static FilesAndFoldersFilterManager provideFilterManager(AppModule appModule, EndpointManager endpointManager) {
        FilesAndFoldersFilterManager provideFilterManager = appModule.provideFilterManager(endpointManager);
        Preconditions.checkNotNull(provideFilterManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideFilterManager;
    }

    @Override
    public FilesAndFoldersFilterManager get() {
        // The module is called again on every get(), so any reuse of one filter manager has to
        // come from scoping outside this class.
        return provideFilterManager(this.module, this.endpointManagerProvider.get());
    }
}
