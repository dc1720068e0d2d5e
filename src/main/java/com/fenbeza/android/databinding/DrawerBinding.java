/*
 * Abstract binding base that exposes the layout's DrawerView as a final field. DrawerOnlyBinding
 * supplies it from mapped view slot 0.
 */
package com.fenbeza.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class DrawerBinding extends ViewDataBinding {
    public final DrawerView drawer;

    protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DrawerView drawer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
    }
}
