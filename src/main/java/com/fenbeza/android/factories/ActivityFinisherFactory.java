/*
 * Supplies an ActivityFinisher for injection. get() resolves a CoroutineDispatcher from its
 * provider and passes it, with the stored AppModule, to provideActivityFinisher, which calls the
 * module and rejects a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ActivityFinisher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ActivityFinisherFactory implements Factory<ActivityFinisher> {
    private final Provider<CoroutineDispatcher> dispatcherProvider;
    private final AppModule module;

    public ActivityFinisherFactory(AppModule module, Provider<CoroutineDispatcher> provider) {
        this.module = module;
        this.dispatcherProvider = provider;
    }

    public static ActivityFinisherFactory create(AppModule module, Provider<CoroutineDispatcher> provider) {
        return new ActivityFinisherFactory(module, provider);
    }

    public static ActivityFinisher provideActivityFinisher(AppModule module, CoroutineDispatcher coroutineDispatcher) {
        ActivityFinisher provideActivityFinisher = module.provideActivityFinisher(coroutineDispatcher);
        // Preconditions.checkNotNull throws NullPointerException with this message if the module
        // returns null, so callers of this method never receive a null ActivityFinisher.
        Preconditions.checkNotNull(provideActivityFinisher, "Cannot return null from a non-@Nullable @Provides method");
        return provideActivityFinisher;
    }

    @Override // javax.inject.Provider
    public ActivityFinisher get() {
        // The dispatcher is looked up again on every call, and nothing is cached.
        return provideActivityFinisher(this.module, this.dispatcherProvider.get());
    }
}
