package com.fenbeza.android.factories;

import com.fenbeza.android.mdm.MdmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module method is named provideMdmManager, but it returns MdmManager. That return type
 * is the binding this factory fills.
 */
public final class MdmManagerFactory implements Factory<MdmManager> {
    private final AppModule module;

    public MdmManagerFactory(AppModule module) {
        this.module = module;
    }

    public static MdmManagerFactory create(AppModule module) {
        return new MdmManagerFactory(module);
    }

    public static MdmManager provideMdmManager(AppModule instance) {
        // A null MdmManager throws NullPointerException here instead of being injected.
        return Preconditions.checkNotNull(instance.provideMdmManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MdmManager get() {
        return provideMdmManager(module);
    }
}
