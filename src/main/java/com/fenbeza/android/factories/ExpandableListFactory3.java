package com.fenbeza.android.factories;

import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpandableListFactory3 implements Factory<WopiPreferencesViewModel> {
    /**
     * Builds a WopiPreferencesViewModel from WopiPreferences through provideWopiListAdapter. A
     * null result throws NullPointerException.
     */
    public static WopiPreferencesViewModel provideExpandableList(ViewModelModule viewModuleModule, WopiPreferences wopiPreferences) {
        WopiPreferencesViewModel wopiListAdapter = viewModuleModule.provideWopiListAdapter(wopiPreferences);
        Preconditions.checkNotNull(wopiListAdapter, "Cannot return null from a non-@Nullable @Provides method");
        return (WopiPreferencesViewModel) wopiListAdapter;
    }
}
