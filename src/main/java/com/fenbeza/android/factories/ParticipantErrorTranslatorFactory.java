/*
 * Dagger factory that supplies a ParticipantErrorTranslator from an AppModule with no other
 * inputs; get() and the static helper share one null-checked module call.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParticipantErrorTranslatorFactory implements Factory<ParticipantErrorTranslator> {
  private final AppModule module;

  public ParticipantErrorTranslatorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ParticipantErrorTranslator get() {
    return provideErrorTranslator(module);
  }

  public static ParticipantErrorTranslatorFactory create(AppModule module) {
    return new ParticipantErrorTranslatorFactory(module);
  }

  public static ParticipantErrorTranslator provideErrorTranslator(AppModule module) {
    // Throws NullPointerException with this message when the module returns null; otherwise
    // returns its value untouched.
    return Preconditions.checkNotNull(module.provideErrorTranslator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
