/*
 * Dagger factory that asks the module's createDao for a CompanyUsersDao on every get(). The module
 * opens a new database helper each time, and checkNotNull turns a null result into a
 * NullPointerException.
 */
package com.fenbeza.android.companyusers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CompanyUsersDaoFactory implements Factory<CompanyUsersDao> {
  private final CompanyUsersModule module;

  public CompanyUsersDaoFactory(CompanyUsersModule module) {
    this.module = module;
  }

  @Override
  public CompanyUsersDao get() {
    return provideDao(module);
  }

  public static CompanyUsersDaoFactory create(CompanyUsersModule module) {
    return new CompanyUsersDaoFactory(module);
  }

  public static CompanyUsersDao provideDao(CompanyUsersModule instance) {
    return Preconditions.checkNotNull(instance.createDao(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
