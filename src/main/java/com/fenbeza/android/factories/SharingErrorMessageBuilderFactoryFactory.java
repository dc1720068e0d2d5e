/*
 * Produces a SharingErrorMessageBuilderFactory from
 * ProviderModule.provideSharingErrorMessageBuilderFactory. get() passes the Resources and
 * ParticipantErrorTranslator providers through unopened, so neither dependency is resolved here.
 * Despite its name, the static method returns the message builder factory rather than a
 * translator.
 */
package com.fenbeza.android.factories;

import android.content.res.Resources;

import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharingErrorMessageBuilderFactoryFactory implements Factory<SharingErrorMessageBuilderFactory> {
  private final ProviderModule module;
  /**
   * Android Resources are handed on as a Provider, so when and how often they are fetched is
   * decided by the module and what it builds.
   */
  private final Provider<Resources> resourceProvider;
  private final Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider;

  public SharingErrorMessageBuilderFactoryFactory(ProviderModule module, Provider<Resources> resourceProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider) {
    this.module = module;
    this.resourceProvider = resourceProvider;
    this.participantErrorTranslatorProvider = participantErrorTranslatorProvider;
  }

  @Override
  public SharingErrorMessageBuilderFactory get() {
    return proxyProvideErrorTranslator(module, resourceProvider, participantErrorTranslatorProvider);
  }

  public static SharingErrorMessageBuilderFactoryFactory create(ProviderModule module, Provider<Resources> resourceProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider) {
    return new SharingErrorMessageBuilderFactoryFactory(module, resourceProvider, participantErrorTranslatorProvider);
  }

  
  /**
   * Throws NullPointerException with the message if the module returns null; the two providers are
   * not checked.
   */
  public static SharingErrorMessageBuilderFactory proxyProvideErrorTranslator(ProviderModule module, Provider<Resources> resourceProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider) {
    return Preconditions.checkNotNull(
        module.provideSharingErrorMessageBuilderFactory(resourceProvider, participantErrorTranslatorProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
