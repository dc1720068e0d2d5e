/*
 * Holds the search filters layout's primary and secondary buttons as public final fields, with the
 * filters view model left for a subclass to bind. The constructor forwards component, root and
 * local field count to ViewDataBinding before storing the buttons.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.search.SearchFiltersViewModel;

public abstract class SearchBinding extends ViewDataBinding {

    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;

    /**
     * Nothing in this class assigns it, so it stays null until a subclass does.
     */
    protected SearchFiltersViewModel viewModel;


    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button primaryButton
        , android.widget.Button secondaryButton
        , android.view.View view
        , android.widget.ExpandableListView expandableListView
    ) {
        super(_bindingComponent, _root, _localFieldCount );
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
