/*
 * Supplies an EventGroupProcessorFactory from the provider module as a Dagger Factory. Unlike most
 * factories here, it never resolves its FilesFoldersDatabaseManager. Both get() and the static
 * method pass the Provider itself to the module, so resolving the manager is left to the module
 * method and whatever it builds. A null result from the module throws NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventGroupProcessorFactoryFactory implements Factory<EventGroupProcessorFactory> {
  private final ProviderModule providersModule;
  private final Provider<FilesFoldersDatabaseManager> provider;

  public EventGroupProcessorFactoryFactory(ProviderModule providersModule, Provider<FilesFoldersDatabaseManager> provider) {
    this.providersModule = providersModule;
    this.provider = provider;
  }

  @Override
  public EventGroupProcessorFactory get() {
    // Passing provider rather than provider.get() means nothing is resolved here. get() costs one
    // module call plus the null check.
    return provideEventGroupProcessorFactory(providersModule, provider);
  }

  public static EventGroupProcessorFactoryFactory create(ProviderModule providersModule, Provider<FilesFoldersDatabaseManager> provider) {
    return new EventGroupProcessorFactoryFactory(providersModule, provider);
  }

    public static EventGroupProcessorFactory provideEventGroupProcessorFactory(ProviderModule providersModule, Provider<FilesFoldersDatabaseManager> provider) {
        EventGroupProcessorFactory provideEventGroupProcessorFactory = providersModule.provideEventGroupProcessorFactory(provider);
        Preconditions.checkNotNull(provideEventGroupProcessorFactory, "Cannot return null from a non-@Nullable @Provides method");
        return provideEventGroupProcessorFactory;
    }
}
