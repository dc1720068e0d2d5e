package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ContactsTaskFactory2 implements Factory<LoadPhoneContactsTaskFactory> {
  
  /**
   * Passes the three providers through unresolved, so no Context, cursor builder or dispatcher is
   * created here. A null module result throws NullPointerException.
   */
  public static LoadPhoneContactsTaskFactory proxyProvideContactsTask(ProviderModule module, Provider<Context> context, Provider<ContactsCursorBuilder> cursorBuilderProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return Preconditions.checkNotNull(
        module.provideLoadPhoneContactsTaskFactory(context, cursorBuilderProvider, ioDispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
