package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactory2 implements Factory<FragmentDialogControllerFactory> {
    /**
     * Takes no dependencies. A null FragmentDialogControllerFactory from the module throws
     * NullPointerException.
     */
    public static FragmentDialogControllerFactory provideDialog(ProviderModule providersModule) {
        FragmentDialogControllerFactory provideFragmentDialogControllerFactory = providersModule.provideFragmentDialogControllerFactory();
        Preconditions.checkNotNull(provideFragmentDialogControllerFactory, "Cannot return null from a non-@Nullable @Provides method");
        return provideFragmentDialogControllerFactory;
    }
}
