/*
 * Obtains the RevertFileVersionTaskFactory from the ProviderModule through one static helper. It
 * passes the WebApiManager provider unresolved and rejects a null result with
 * NullPointerException; the abstract class has no get().
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory;
import com.fenbeza.android.webapi.WebApiManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class RevertFileVersionTaskFactoryFactory implements Factory<RevertFileVersionTaskFactory> {
  public static RevertFileVersionTaskFactory provideRevertFileVersionTaskFactory(ProviderModule module,
      Provider<WebApiManager> webApiManagerProvider) {
    return Preconditions.checkNotNull(module.provideRevertFileVersionTaskFactory(webApiManagerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
