/*
 * Hands out MessagePresenterFactory objects by calling
 * ProviderModule.provideMessagePresenterFactory, which takes no dependencies. Each get() calls the
 * module again, and the result is not cached here.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessagePresenterFactoryFactory implements Factory<MessagePresenterFactory> {
  private final ProviderModule instance;

  public MessagePresenterFactoryFactory(ProviderModule instance) {
    this.instance = instance;
  }

  @Override
  public MessagePresenterFactory get() {
    return provideMessagePresenterFactory(instance);
  }

  public static MessagePresenterFactoryFactory create(ProviderModule instance) {
    return new MessagePresenterFactoryFactory(instance);
  }

    /**
     * A null from the module throws NullPointerException with the message below instead of being
     * returned.
     */
    public static MessagePresenterFactory provideMessagePresenterFactory(ProviderModule instance) {
        MessagePresenterFactory messagePresenterFactory = instance.provideMessagePresenterFactory();
        Preconditions.checkNotNull(messagePresenterFactory, "Cannot return null from a non-@Nullable @Provides method");
        return messagePresenterFactory;
    }
}
