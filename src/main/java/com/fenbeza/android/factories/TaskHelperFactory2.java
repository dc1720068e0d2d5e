package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.SignUpTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskHelperFactory2 implements Factory<SignUpTaskFactory> {
  private final ProviderModule providersModule;
  private final Provider<CoroutineDispatcher> provider;

  public TaskHelperFactory2(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
    this.providersModule = providersModule;
    this.provider = provider;
  }

  @Override
  public SignUpTaskFactory get() {
    return provideTaskHelper(providersModule, provider);
  }

  public static TaskHelperFactory2 create(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
    return new TaskHelperFactory2(providersModule, provider);
  }

    /**
     * The dispatcher is passed on as a Provider and is never resolved here. Only a null result
     * throws.
     */
    public static SignUpTaskFactory provideTaskHelper(ProviderModule providersModule, Provider<CoroutineDispatcher> provider) {
        SignUpTaskFactory provideSignUpTaskFactory = providersModule.provideSignUpTaskFactory(provider);
        Preconditions.checkNotNull(provideSignUpTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return provideSignUpTaskFactory;
    }
}
