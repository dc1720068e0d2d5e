/*
 * Supplies a Serializer from the app module's no-argument provideStrictMode method, as a Dagger
 * Factory. A null result throws NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.json.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StrictSerializerFactory implements Factory<Serializer> {
    private final AppModule module;

    public StrictSerializerFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static StrictSerializerFactory create(AppModule appModule) {
        return new StrictSerializerFactory(appModule);
    }

    /**
     * Named differently from the module method it calls. It returns whatever provideStrictMode
     * yields, after the null check.
     */
    public static Serializer provideHelper(AppModule appModule) {
        Serializer provideStrictMode = appModule.provideStrictMode();
        Preconditions.checkNotNull(provideStrictMode, "Cannot return null from a non-@Nullable @Provides method");
        return provideStrictMode;
    }

    @Override
    public Serializer get() {
        return provideHelper(this.module);
    }
}
