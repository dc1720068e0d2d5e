/*
 * Builds a SharedLinkFilterViewModel by calling createFilterOnlyDialogModel on a ViewModelFactory
 * with the given Context and filter manager, and throws NullPointerException if that returns null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

import dagger.internal.Preconditions;

public final class SharedLinkFilterViewModelFactory {
    public static SharedLinkFilterViewModel createFilesFilterDialog(ViewModelFactory instance, Context context, FilesAndFoldersFilterManager filterManager) {
        return Preconditions.checkNotNull(instance.createFilterOnlyDialogModel(context, filterManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
