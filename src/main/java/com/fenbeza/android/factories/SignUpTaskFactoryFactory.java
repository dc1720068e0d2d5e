/*
 * Supplies a SignUpTaskFactory from the provider module. Like EventGroupProcessorFactoryFactory,
 * it hands the module the CoroutineDispatcher Provider itself rather than a resolved dispatcher.
 * get() therefore resolves nothing and leaves any dispatcher lookup to the module method and what
 * it builds, while a null result still throws NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.SignUpTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignUpTaskFactoryFactory implements Factory<SignUpTaskFactory> {
  private final ProviderModule providersModule;
  /**
   * Kept unresolved for the factory's lifetime and passed along unchanged on each get(). Its
   * generic type is the only indication that it supplies a CoroutineDispatcher.
   */
  private final Provider<CoroutineDispatcher> provider;

  public SignUpTaskFactoryFactory(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
    this.providersModule = providersModule;
    this.provider = provider;
  }

  @Override
  public SignUpTaskFactory get() {
    return provideSignUpTaskFactory(providersModule, provider);
  }

  public static SignUpTaskFactoryFactory create(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
    return new SignUpTaskFactoryFactory(providersModule, provider);
  }

    public static SignUpTaskFactory provideSignUpTaskFactory(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
        SignUpTaskFactory provideSignUpTaskFactory = providersModule.provideSignUpTaskFactory(provider);
        Preconditions.checkNotNull(provideSignUpTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return provideSignUpTaskFactory;
    }
}
