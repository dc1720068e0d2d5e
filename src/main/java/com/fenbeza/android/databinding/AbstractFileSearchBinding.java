/*
 * Base class for the file search screen's binding. A subclass locates the views in the inflated
 * layout and passes them all to the constructor, which keeps the exposed ones as final fields that
 * callers can reach directly. The nullable FileSearchViewModel slot is protected so that a
 * subclass can store the model it binds.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.fenbeza.android.activities.search.FileSearchViewModel;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.SelectedSearchFiltersView;

public abstract class AbstractFileSearchBinding extends ViewDataBinding {
    @NonNull
    public final FolderNavigationListView folderList;
    @NonNull
    public final TextView searchLabel;
    @NonNull
    public final ListView resultsList;
    @NonNull
    public final Group filtersGroup;
    @NonNull
    public final SelectedSearchFiltersView selectedFilters;
    @NonNull
    public final ConstraintLayout searchLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View separator;
    @Nullable
    protected FileSearchViewModel viewModel;

    /**
     * Eleven views follow the three ViewDataBinding arguments. frameContainer, titleText and
     * subtitleText are not assigned to fields. The other eight become the final fields and cannot
     * change after construction.
     */
    protected AbstractFileSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FolderNavigationListView folderList, FrameLayout frameContainer
        , TextView titleText, TextView subtitleText, TextView searchLabel, ListView resultsList
        , Group filtersGroup, SelectedSearchFiltersView selectedFilters
        , ConstraintLayout searchLayout, TabLayout tabLayout, View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.folderList = folderList;
        this.searchLabel = searchLabel;
        this.resultsList = resultsList;
        this.filtersGroup = filtersGroup;
        this.selectedFilters = selectedFilters;
        this.searchLayout = searchLayout;
        this.tabLayout = tabLayout;
        this.separator = separator;
    }
}
