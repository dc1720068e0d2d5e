/*
 * Wires AppModule.provideNotificationBuilderFactory into Dagger's Factory interface. The
 * constructor or create() stores the module and a Context provider, and get() hands the resolved
 * Context to the static helper.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.notifications.NotificationBuilderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a NotificationBuilderFactory through provideNotificationBuilderFactory. The Context is fetched
 * from its provider on each get() and never stored.
 */
public final class NotificationBuilderFactoryFactory implements Factory<NotificationBuilderFactory> {
  private final AppModule android;

  private final Provider<Context> context;

  public NotificationBuilderFactoryFactory(
      AppModule android,
      Provider<Context> context) {
    this.android = android;
    this.context = context;
  }

  @Override 
  public NotificationBuilderFactory get() {
    return provideNotificationBuilderFactory(android, context.get());
  }

  public static NotificationBuilderFactoryFactory create(
      AppModule android,
      Provider<Context> context) {
    return new NotificationBuilderFactoryFactory(android, context);
  }

  
  /**
   * Usable without a factory instance when a Context is already at hand. A null result from the
   * module throws NullPointerException with the message instead of being returned.
   */
  public static NotificationBuilderFactory provideNotificationBuilderFactory(AppModule android, Context context) {
    return Preconditions.checkNotNull(
        android.provideNotificationBuilderFactory(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
