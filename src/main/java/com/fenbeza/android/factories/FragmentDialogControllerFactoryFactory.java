/*
 * Exposes the provider module's no-argument FragmentDialogControllerFactory method as a Dagger
 * Factory. Its only state is the module reference. get() delegates to the static method, which
 * calls the module and throws NullPointerException if it returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentDialogControllerFactoryFactory implements Factory<FragmentDialogControllerFactory> {
  private final ProviderModule providersModule;

  public FragmentDialogControllerFactoryFactory(ProviderModule providersModule) {
    this.providersModule = providersModule;
  }

  @Override
  public FragmentDialogControllerFactory get() {
    // No dependencies are resolved, so each call costs one module call plus the null check, with
    // nothing cached.
    return provideFragmentDialogControllerFactory(providersModule);
  }

  public static FragmentDialogControllerFactoryFactory create(ProviderModule providersModule) {
    return new FragmentDialogControllerFactoryFactory(providersModule);
  }

    public static FragmentDialogControllerFactory provideFragmentDialogControllerFactory(ProviderModule providersModule) {
        FragmentDialogControllerFactory provideFragmentDialogControllerFactory = providersModule.provideFragmentDialogControllerFactory();
        Preconditions.checkNotNull(provideFragmentDialogControllerFactory, "Cannot return null from a non-@Nullable @Provides method");
        return provideFragmentDialogControllerFactory;
    }
}
