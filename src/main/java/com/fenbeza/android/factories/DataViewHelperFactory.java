/*
 * Adapts AppModule.provideDataViewHelper to Dagger's Factory interface, turning the Context
 * binding into a DataViewHelper and rejecting a null result.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataViewHelperFactory implements Factory<DataViewHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DataViewHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataViewHelper get() {
    // Each get looks up Context and calls the module again, so two calls mean two module
    // invocations. FileVersionFactoryFactory holds a Provider of this type, so that work happens
    // only when that provider's get is called.
    return provideDataViewHelper(module, contextProvider.get());
  }

  public static DataViewHelperFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new DataViewHelperFactory(module, contextProvider);
  }

  public static DataViewHelper provideDataViewHelper(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDataViewHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
