/*
 * Supplies LocalFileManager.TemporaryFileManager for injection. get() resolves a Context and a
 * FileDeletionScheduler from their providers and passes them, with the stored AppModule, to
 * provideTemporaryFileManager, which calls the module and throws NullPointerException if it
 * returns null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TemporaryFileManagerFactory implements Factory<LocalFileManager.TemporaryFileManager> {
    private final Provider<Context> contextProvider;
    private final AppModule module;
    /**
     * servicesProvider supplies the FileDeletionScheduler, the second module argument.
     */
    private final Provider<FileDeletionScheduler> servicesProvider;

    public TemporaryFileManagerFactory(AppModule module, Provider<Context> provider, Provider<FileDeletionScheduler> provider2) {
        this.module = module;
        this.contextProvider = provider;
        this.servicesProvider = provider2;
    }

    public static TemporaryFileManagerFactory create(AppModule module, Provider<Context> provider, Provider<FileDeletionScheduler> provider2) {
        return new TemporaryFileManagerFactory(module, provider, provider2);
    }

    /**
     * Can be called directly with an existing Context and scheduler, with no providers involved.
     */
    public static LocalFileManager.TemporaryFileManager provideTemporaryFileManager(AppModule module, Context context, FileDeletionScheduler fileDeletionScheduler) {
        LocalFileManager.TemporaryFileManager provideErrorTranslatorCompat = module.provideTemporaryFileManager(context, fileDeletionScheduler);
        Preconditions.checkNotNull(provideErrorTranslatorCompat, "Cannot return null from a non-@Nullable @Provides method");
        return provideErrorTranslatorCompat;
    }

    @Override // javax.inject.Provider
    public LocalFileManager.TemporaryFileManager get() {
        // The Context is resolved before the FileDeletionScheduler, so if the Context provider
        // throws, the scheduler is never requested. Nothing is cached between calls.
        return provideTemporaryFileManager(this.module, this.contextProvider.get(), this.servicesProvider.get());
    }
}
