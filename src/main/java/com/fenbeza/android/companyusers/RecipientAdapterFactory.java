/*
 * Dagger factory behind the validator binding: get() takes a group service from its provider, and
 * the module wraps it in a GroupPermissionProvider. Unlike the sibling factories, it has no static
 * create method and is built through its constructor.
 */
package com.fenbeza.android.companyusers;

import com.android.ex.chips.RecipientEntryValidator;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the RecipientEntryValidator binding by passing a freshly resolved group service to the module.
 */
public final class RecipientAdapterFactory implements Factory<RecipientEntryValidator> {
  private final CompanyUsersModule module;
  private final Provider<GroupServiceProvider> groupsProvider;

  public RecipientAdapterFactory(
      CompanyUsersModule module,
      Provider<GroupServiceProvider> groupsProvider) {
    this.module = module;
    this.groupsProvider = groupsProvider;
  }

  @Override
  public RecipientEntryValidator get() {
    return provideAdapter(module, groupsProvider.get());
  }

  public static RecipientEntryValidator provideAdapter(CompanyUsersModule instance, GroupServiceProvider service) {
    // A null from the module's createAdapter becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createAdapter(service),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
