/*
 * Abstract binding base for three text views plus a SharedLinkFilterViewModel slot. Subclasses
 * pass their mapped views to the constructor, which keeps the hint, subtitle and title views as
 * public final fields.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel;

public abstract class SortLabelsBinding extends ViewDataBinding {
    public final TextView hintView;
    public final TextView subtitleView;
    public final TextView titleView;

    protected SharedLinkFilterViewModel mSortItem;

    protected SortLabelsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView hintView
        , TextView subtitleView
        , TextView titleView
        , TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hintView = hintView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
