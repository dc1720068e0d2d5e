package com.fenbeza.android.factories;

import android.content.res.Resources;

import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ErrorTranslatorFactory implements Factory<SharingErrorMessageBuilderFactory> {
  
  /**
   * Both dependencies reach the module as providers, not instances, which leaves resolution to it.
   * A null result throws NullPointerException with the given message.
   */
  public static SharingErrorMessageBuilderFactory proxyProvideErrorTranslator(ProviderModule module, Provider<Resources> resourceProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider) {
    return Preconditions.checkNotNull(
        module.provideSharingErrorMessageBuilderFactory(resourceProvider, participantErrorTranslatorProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
