package com.fenbeza.android.factories;

import com.fenbeza.android.utils.CalendarPermission;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for CalendarPermission that depends on nothing but the module, so get() and
 * provideCalendarPermission give the same kind of result.
 */
public final class CalendarPermissionFactory implements Factory<CalendarPermission> {
  private final AppModule module;

  public CalendarPermissionFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CalendarPermission get() {
    return provideCalendarPermission(module);
  }

  public static CalendarPermissionFactory create(AppModule module) {
    return new CalendarPermissionFactory(module);
  }

  public static CalendarPermission provideCalendarPermission(AppModule module) {
    // The value comes from the module method named provideCalendarPermission. A null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideCalendarPermission(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
