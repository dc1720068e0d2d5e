/*
 * Supplies a FileIconLoader by resolving a DataViewHelper and passing it to
 * AppModule.provideFileIconLoader, rejecting a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.imageloader.FileIconLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileIconLoaderFactory implements Factory<FileIconLoader> {
    private final AppModule module;

    private final Provider<DataViewHelper> dataViewHelperProvider;

    public FileIconLoaderFactory(AppModule module, Provider<DataViewHelper> dataViewHelperProvider) {
        this.module = module;
        this.dataViewHelperProvider = dataViewHelperProvider;
    }

    public static FileIconLoaderFactory create(AppModule module, Provider<DataViewHelper> dataViewHelperProvider) {
        return new FileIconLoaderFactory(module, dataViewHelperProvider);
    }

    public static FileIconLoader provideFileIconLoader(AppModule instance,
                                                    DataViewHelper dataViewHelper) {
        return Preconditions.checkNotNull(instance.provideFileIconLoader(dataViewHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FileIconLoader get() {
        // The DataViewHelper is fetched on every call before the module runs. A null
        // dataViewHelperProvider passes the constructor unnoticed and fails with a
        // NullPointerException only here.
        return provideFileIconLoader(module, dataViewHelperProvider.get());
    }
}
