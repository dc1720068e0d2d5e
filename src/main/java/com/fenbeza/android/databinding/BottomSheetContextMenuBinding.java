/*
 * Holds the bottom-sheet context menu's views as public final fields, plus the menu view model
 * that a subclass binds to them. The constructor passes the binding component, root and local
 * field count to ViewDataBinding first, then stores each view once.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BottomSheetContextMenuBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.fenbeza.android.widgets.ListDividerWithColor dividerView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final TextView titleView;

    /**
     * BottomSheetContextMenuBindingImpl.setViewModel writes this field and its executeBindings
     * reads it. It stays null until a view model is set.
     */
    protected com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel viewModel;


    protected BottomSheetContextMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.fenbeza.android.widgets.ListDividerWithColor dividerView
        , android.widget.ImageView iconView
        , android.widget.LinearLayout listLayout
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount );
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.iconView = iconView;
        this.listLayout = listLayout;
        this.titleView = titleView;
    }
}
