/*
 * Creates a LoadPhoneContactsTaskFactory through
 * ProviderModule.provideLoadPhoneContactsTaskFactory. get() forwards the Context,
 * ContactsCursorBuilder and CoroutineDispatcher providers unopened, so resolving them is left to
 * the module and what it returns; nothing else is built here.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadPhoneContactsTaskFactoryFactory implements Factory<LoadPhoneContactsTaskFactory> {
  private final ProviderModule module;
  private final Provider<Context> context;
  private final Provider<ContactsCursorBuilder> cursorBuilderProvider;
  /**
   * Supplies a kotlinx CoroutineDispatcher. The module receives the Provider itself, so the
   * dispatcher used is whatever this binding yields at the moment it is called.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LoadPhoneContactsTaskFactoryFactory(ProviderModule module, Provider<Context> context, Provider<ContactsCursorBuilder> cursorBuilderProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.context = context;
    this.cursorBuilderProvider = cursorBuilderProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LoadPhoneContactsTaskFactory get() {
    return proxyProvideContactsTask(module, context, cursorBuilderProvider, ioDispatcherProvider);
  }

  public static LoadPhoneContactsTaskFactoryFactory create(ProviderModule module, Provider<Context> context, Provider<ContactsCursorBuilder> cursorBuilderProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LoadPhoneContactsTaskFactoryFactory(module, context, cursorBuilderProvider, ioDispatcherProvider);
  }

  
  /**
   * Rejects a null module result with NullPointerException. The argument order must match the
   * module method's order: context, then cursor builder, then dispatcher.
   */
  public static LoadPhoneContactsTaskFactory proxyProvideContactsTask(ProviderModule module, Provider<Context> context, Provider<ContactsCursorBuilder> cursorBuilderProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return Preconditions.checkNotNull(
        module.provideLoadPhoneContactsTaskFactory(context, cursorBuilderProvider, ioDispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
