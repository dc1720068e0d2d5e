/*
 * Holds one static method that asks ProviderModule for an MSPlacesAuthTaskFactory, handing over
 * the CoroutineDispatcher provider unresolved. It throws NullPointerException if the module
 * returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MSPlacesAuthTaskFactoryFactory {
  public static MSPlacesAuthTaskFactory provideTaskLoader(ProviderModule instance,
      Provider<CoroutineDispatcher> p0) {
    return Preconditions.checkNotNull(instance.provideMSPlacesAuthTaskFactory(p0), "Cannot return null from a non-@Nullable @Provides method");
  }
}
