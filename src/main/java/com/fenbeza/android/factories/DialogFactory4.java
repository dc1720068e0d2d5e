package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.dialogs.DialogFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactory4 implements Factory<DialogFactory> {
   /**
    * A null DialogFactory from ProviderModule is rejected with a NullPointerException, so callers
    * can rely on a non-null result.
    */
   public static DialogFactory provideDialog(ProviderModule module, DataViewHelper dataViewHelper) {
      return (DialogFactory)Preconditions.checkNotNull(module.provideDialogFactory(dataViewHelper), "Cannot return null from a non-@Nullable @Provides method");
   }
}
