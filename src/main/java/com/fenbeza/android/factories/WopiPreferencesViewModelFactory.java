/*
 * Supplies a WopiPreferencesViewModel for injection. get resolves WopiPreferences from its
 * provider, and the static provideExpandableList passes it to
 * ViewModelModule.provideWopiListAdapter and null-checks the result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WopiPreferencesViewModelFactory implements Factory<WopiPreferencesViewModel> {
  private final ViewModelModule viewModuleModule;
  private final Provider<WopiPreferences> wopiPreferencesProvider;

  public WopiPreferencesViewModelFactory(ViewModelModule viewModuleModule, Provider<WopiPreferences> wopiPreferencesProvider) {
    this.viewModuleModule = viewModuleModule;
    this.wopiPreferencesProvider = wopiPreferencesProvider;
  }

  @Override
  public WopiPreferencesViewModel get() {
    // The static method is named provideExpandableList and the module method
    // provideWopiListAdapter. Neither name follows the WopiPreferencesViewModel type that both
    // return.
    return provideExpandableList(viewModuleModule, wopiPreferencesProvider.get());
  }

  public static WopiPreferencesViewModelFactory create(ViewModelModule viewModuleModule, Provider<WopiPreferences> wopiPreferencesProvider) {
    return new WopiPreferencesViewModelFactory(viewModuleModule, wopiPreferencesProvider);
  }

    /**
     * Can be called without a factory instance. A null from the module makes checkNotNull throw a
     * NullPointerException carrying the message below.
     */
    public static WopiPreferencesViewModel provideExpandableList(ViewModelModule viewModuleModule, WopiPreferences wopiPreferences) {
        WopiPreferencesViewModel wopiListAdapter = viewModuleModule.provideWopiListAdapter(wopiPreferences);
        Preconditions.checkNotNull(wopiListAdapter, "Cannot return null from a non-@Nullable @Provides method");
        return (WopiPreferencesViewModel) wopiListAdapter;
    }
}
