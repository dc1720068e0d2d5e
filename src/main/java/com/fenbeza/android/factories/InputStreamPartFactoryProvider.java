/*
 * Supplies an InputStreamPartFactory from ProviderModule with no dependencies of its own. Each
 * get() calls the module again and rejects a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InputStreamPartFactoryProvider implements Factory<InputStreamPartFactory> {
    private final ProviderModule module;

    public InputStreamPartFactoryProvider(ProviderModule module) {
        this.module = module;
    }

    public static InputStreamPartFactoryProvider create(ProviderModule module) {
        return new InputStreamPartFactoryProvider(module);
    }

    public static InputStreamPartFactory provideInputStreamPartFactory(ProviderModule instance) {
        // The module method is createInputStreamPartFactory, while the static wrapper is named
        // provideInputStreamPartFactory. The two names need not match for this delegation to work.
        return Preconditions.checkNotNull(instance.createInputStreamPartFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InputStreamPartFactory get() {
        return provideInputStreamPartFactory(module);
    }
}
