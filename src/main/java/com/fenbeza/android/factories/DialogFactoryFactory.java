/*
 * Supplies DialogFactory for injection by resolving one DataViewHelper and passing it to
 * ProviderModule.provideDialogFactory.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.dialogs.DialogFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactoryFactory implements Factory<DialogFactory> {
  private final ProviderModule module;
  private final Provider<DataViewHelper> dataViewHelperProvider;

  public DialogFactoryFactory(ProviderModule module, Provider<DataViewHelper> dataViewHelperProvider) {
    this.module = module;
    this.dataViewHelperProvider = dataViewHelperProvider;
  }

  @Override
  public DialogFactory get() {
    // dataViewHelperProvider.get() runs on every call, so each DialogFactory gets whatever
    // DataViewHelper the provider yields at that moment; a throwing provider stops the call before
    // the module is reached.
    return provideDialogFactory(module, dataViewHelperProvider.get());
  }

  /**
   * Equivalent to the constructor; the providers are stored, not called, so nothing is resolved
   * until get().
   */
  public static DialogFactoryFactory create(ProviderModule module, Provider<DataViewHelper> dataViewHelperProvider) {
    return new DialogFactoryFactory(module, dataViewHelperProvider);
  }

   /**
    * A null DialogFactory from ProviderModule is rejected with a NullPointerException, so callers
    * can rely on a non-null result.
    */
   public static DialogFactory provideDialogFactory(ProviderModule module, DataViewHelper dataViewHelper) {
      return (DialogFactory)Preconditions.checkNotNull(module.provideDialogFactory(dataViewHelper), "Cannot return null from a non-@Nullable @Provides method");
   }
}
