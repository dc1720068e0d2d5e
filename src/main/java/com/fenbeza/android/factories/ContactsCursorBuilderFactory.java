/*
 * Produces a ContactsCursorBuilder on demand. It asks an AppModule instance for one, resolves the
 * CompanyUsersManager provider first, and refuses a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.companyusers.CompanyUsersManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ContactsCursorBuilder from AppModule.provideContactsCursorBuilder, with
 * CompanyUsersManager as its only dependency.
 */
public final class ContactsCursorBuilderFactory implements Factory<ContactsCursorBuilder> {
  private final AppModule module;

  /**
   * Held as a Provider rather than an instance, so its get() runs each time this factory's get()
   * runs, not when the factory is built.
   */
  private final Provider<CompanyUsersManager> companyUsersManagerProvider;

  public ContactsCursorBuilderFactory(
      AppModule module, Provider<CompanyUsersManager> companyUsersManagerProvider) {
    this.module = module;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
  }

  public static ContactsCursorBuilderFactory create(
      AppModule module, Provider<CompanyUsersManager> companyUsersManagerProvider) {
    return new ContactsCursorBuilderFactory(module, companyUsersManagerProvider);
  }

  /**
   * Static path that takes an already resolved CompanyUsersManager. checkNotNull throws
   * NullPointerException with the given message if the module returns null, and otherwise returns
   * the builder unchanged.
   */
  public static ContactsCursorBuilder proxyProvideCompanyUserAdapter(
      AppModule instance, CompanyUsersManager companyUsersManager) {
    return Preconditions.checkNotNull(instance.provideContactsCursorBuilder(companyUsersManager), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContactsCursorBuilder get() {
    return proxyProvideCompanyUserAdapter(module, companyUsersManagerProvider.get());
  }
}
