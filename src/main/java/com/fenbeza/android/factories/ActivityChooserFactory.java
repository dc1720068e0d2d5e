/*
 * Builds an ActivityChooser whenever injection asks for one. get() takes the current values from
 * the context and MixPanelManager providers and passes them, with the stored AppModule, to the
 * static provideActivityChooser, which calls the module. Nothing is cached here, so every get()
 * call runs the module method again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.ActivityChooser;
import com.fenbeza.android.utils.MixPanelManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ActivityChooser returned by AppModule.provideActivityChooser for a Context and a
 * MixPanelManager.
 */
public final class ActivityChooserFactory implements Factory<ActivityChooser> {
    /**
     * This provider is called anew on every get(), and this class stores no Context of its own
     * between calls.
     */
    private final Provider<Context> contextProvider;
    private final AppModule module;
    private final Provider<MixPanelManager> mixPanelProvider;

    public ActivityChooserFactory(AppModule module, Provider<Context> provider, Provider<MixPanelManager> provider2) {
        this.module = module;
        this.contextProvider = provider;
        this.mixPanelProvider = provider2;
    }

    public static ActivityChooserFactory create(AppModule module, Provider<Context> provider, Provider<MixPanelManager> provider2) {
        return new ActivityChooserFactory(module, provider, provider2);
    }

    /**
     * A null return from the module throws NullPointerException, so provideActivityChooser must
     * never return null.
     */
    public static ActivityChooser provideActivityChooser(AppModule module, Context context, MixPanelManager mixPanelManager) {
        ActivityChooser provideActivityChooser = module.provideActivityChooser(context, mixPanelManager);
        Preconditions.checkNotNull(provideActivityChooser, "Cannot return null from a non-@Nullable @Provides method");
        return provideActivityChooser;
    }

    @Override // javax.inject.Provider
    public ActivityChooser get() {
        // Java evaluates arguments left to right, so the Context is resolved before the
        // MixPanelManager. If the Context provider throws, the MixPanelManager provider is never
        // called.
        return provideActivityChooser(this.module, this.contextProvider.get(), this.mixPanelProvider.get());
    }
}
