/*
 * Holds one static method that asks AppModule for a SharingErrorMessageBuilder built from a
 * Context and a ParticipantErrorTranslator. It throws NullPointerException if the module returns
 * null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder;

import dagger.internal.Preconditions;

public final class ErrorTranslatorFactory2 {
  public static SharingErrorMessageBuilder provideSharingErrorMessageBuilder(
      AppModule instance, Context p0, ParticipantErrorTranslator p1) {
    return Preconditions.checkNotNull(instance.provideSharingErrorMessageBuilder(p0, p1), "Cannot return null from a non-@Nullable @Provides method");
  }
}
