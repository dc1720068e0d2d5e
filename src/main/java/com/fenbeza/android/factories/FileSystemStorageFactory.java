/*
 * Lets a Dagger component obtain a VfsDatabase on request; the type it yields is VfsDatabase, not
 * a storage class of its own. Each get() resolves the Context and then the EndpointDao, left to
 * right, and calls the module anew with nothing cached here. A null from the module becomes a
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a VfsDatabase via AppModule.provideVfsDatabase from a Context and an
 * EndpointDao.
 */
public final class FileSystemStorageFactory implements Factory<VfsDatabase> {
    private final Provider<Context> contextProvider;
    private final Provider<EndpointDao> endpointDaoProvider;
    private final AppModule module;

    /**
     * provider is the Context source and provider2 the EndpointDao source. Their declared generic
     * types differ, so passing them in swapped order fails to compile.
     */
    public FileSystemStorageFactory(AppModule appModule, Provider<Context> provider, Provider<EndpointDao> provider2) {
        this.module = appModule;
        this.contextProvider = provider;
        this.endpointDaoProvider = provider2;
    }

    public static FileSystemStorageFactory create(AppModule appModule, Provider<Context> provider, Provider<EndpointDao> provider2) {
        return new FileSystemStorageFactory(appModule, provider, provider2);
    }

    public static VfsDatabase provideVfsDatabase(AppModule appModule, Context context, EndpointDao endpointDao) {
        // The local's name does not describe its content: it holds the VfsDatabase the module
        // returned.
        VfsDatabase provideErrorTranslatorCompat = appModule.provideVfsDatabase(context, endpointDao);
        Preconditions.checkNotNull(provideErrorTranslatorCompat, "Cannot return null from a non-@Nullable @Provides method");
        return provideErrorTranslatorCompat;
    }

    @Override
    public VfsDatabase get() {
        return provideVfsDatabase(this.module, this.contextProvider.get(), this.endpointDaoProvider.get());
    }
}
