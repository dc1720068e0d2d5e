package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactory2 implements Factory<FragmentDialogControllerFactory> {
  private final ProviderModule providersModule;

  public DialogFactory2(ProviderModule providersModule) {
    this.providersModule = providersModule;
  }

  @Override
  public FragmentDialogControllerFactory get() {
    return provideDialog(providersModule);
  }

  public static DialogFactory2 create(ProviderModule providersModule) {
    return new DialogFactory2(providersModule);
  }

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
