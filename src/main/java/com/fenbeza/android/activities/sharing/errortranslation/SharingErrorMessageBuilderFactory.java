/*
 * Creates SharingErrorMessageBuilder instances. Each create() call asks both providers for their
 * current Resources and translator, so every builder gets whatever those providers return at that
 * moment.
 */
package com.fenbeza.android.activities.sharing.errortranslation;

import android.content.res.Resources;

import javax.inject.Provider;

public final class SharingErrorMessageBuilderFactory {
  private final Provider<Resources> resourcesProvider;

  private final Provider<ParticipantErrorTranslator> translatorProvider;

  public SharingErrorMessageBuilderFactory(Provider<Resources> resourcesProvider,
      Provider<ParticipantErrorTranslator> translatorProvider) {
    this.resourcesProvider = resourcesProvider;
    this.translatorProvider = translatorProvider;
  }

  public SharingErrorMessageBuilder create() {
    return new SharingErrorMessageBuilder(resourcesProvider.get(), translatorProvider.get());
  }
}
